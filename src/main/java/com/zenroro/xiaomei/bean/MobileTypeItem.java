/*
 * Serializable pair of a title and a tel string.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class MobileTypeItem implements Serializable{
    public String title;
    public String tel;
}
