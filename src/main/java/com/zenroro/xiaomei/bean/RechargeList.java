/*
 * Titled recharge section holding a list of ChargeTypeListItem options.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class RechargeList {
    public String title;
    public String subtitle;
    public List<ChargeTypeListItem> typelist;
}
