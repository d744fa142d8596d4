/*
 * Serializable merchant record. Coordinates, distance, cost and score are all strings, so callers
 * parse them before using them as numbers.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;
import java.util.List;

public class MerchantItem implements Serializable {
    public String id;
    public String name;
    public String pic;
    public String area;
    public String cost;
    public String score;
    public String address;
    public String latitude;
    public String longitude;
    /**
     * The only collection field, a List of String, so each element is Serializable as well.
     */
    public List<String> feature;
    public String distance;
    public String city;
    public String district;
    public String worktime;
    public String scope;
    public String send;
    public String tel;
    public String description;
    public String chainid;
    public String breakfasts;
}
