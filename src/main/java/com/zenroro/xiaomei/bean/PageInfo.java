/*
 * Paging counters as ints, each defaulting to 0 when not filled.
 */
package com.zenroro.xiaomei.bean;

public class PageInfo {
    public int pageId;
    public int pageCount;
    public int num;
    public int total;
}
