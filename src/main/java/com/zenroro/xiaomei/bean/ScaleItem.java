/*
 * Id and name pair, not Serializable.
 */
package com.zenroro.xiaomei.bean;

public class ScaleItem {
    public String id;
    public String name;
}
