/*
 * Base response whose list field is one AllPositionList object, not a list.
 */
package com.zenroro.xiaomei.bean;

public class AllPositionResp extends BaseBean {

    public AllPositionList list;
}
