/*
 * Serializable entry of an interview-invite list, holding a title and five string ids.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class InviteInterviewListItem implements Serializable{
    public String title;
    public String industry_id;
    public String position_id;
    public String merchant_id;
    public String job_id;
    public String company_id;
}
