/*
 * Interview outcome details from the company side: contact, phone, address, route, a salary range
 * string and the interview time, keyed by apply_id.
 */
package com.zenroro.xiaomei.bean;

/**
 * 面试结果
 */

public class InterviewResultData {
    /**
     * route : 网络上 百度
     * first_salary : 5000-13000
     * interview_time : 1528738800
     * apply_id : 269
     */

    public String contact;
    public String phone_number;
    public String address;
    public String route;
    public String first_salary;
    public String interview_time;
    public String apply_id;
}
