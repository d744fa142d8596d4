/*
 * Card record with id, type, serial, password, status and several time fields. Every field is a
 * string, so numeric time values must be parsed by the reader.
 */
package com.zenroro.xiaomei.bean;

public class CardInfoData {

    /**
     * card_id : 1
     * card_type : 1
     * active_time : 0
     * start_date : 1539619200
     * end_date : 1569859200
     * add_time : 1530853374
     * produce_id : 0
     * status : 0
     */

    public String card_id;
    public String card_type;
    public String sn;
    public String password;
    public String active_time;
    public String start_date;
    public String end_date;
    public String add_time;
    public String produce_id;
    public String status;
}
