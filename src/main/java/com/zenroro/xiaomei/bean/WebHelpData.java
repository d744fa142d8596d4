/*
 * Holds a single content string for a help page.
 */
package com.zenroro.xiaomei.bean;

public class WebHelpData {
    public String content;
}
