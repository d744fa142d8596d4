/*
 * Quick-apply position option with a title, an id and a string selectedStatus flag.
 */
package com.zenroro.xiaomei.bean;

/**
 * 快速投递
 */

public class FastPositionItem{
    public String title;
    public String position_id;
    public String selectedStatus;
}
