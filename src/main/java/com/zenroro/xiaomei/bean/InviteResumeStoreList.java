/*
 * Plain holder of two strings, is_click and button_title. Unlike most of its peers, it is not
 * Serializable.
 */
package com.zenroro.xiaomei.bean;

public class InviteResumeStoreList {
    public String is_click;
    public String button_title;
}
