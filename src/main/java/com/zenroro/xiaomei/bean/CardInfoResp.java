package com.zenroro.xiaomei.bean;

public class CardInfoResp extends BaseBean {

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

    public CardInfoData list;
}
