/*
 * Name, description and price of an order, with the price kept as a string.
 */
package com.zenroro.xiaomei.bean;

public class OrderInfoDetail {
    public String order_name;
    public String order_des;
    public String order_price;
}
