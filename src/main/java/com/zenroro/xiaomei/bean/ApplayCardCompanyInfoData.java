/*
 * Company title, contact title and mobile, nested in ApplyCardCompanyInfoResp.
 */
package com.zenroro.xiaomei.bean;

public class ApplayCardCompanyInfoData {

    /**
     * contact_title : 测试（证件照）微信
     * mobile:
     */

    public String title;
    public String contact_title;
    public String mobile;
}
