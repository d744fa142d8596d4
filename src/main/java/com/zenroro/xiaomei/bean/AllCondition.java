/*
 * Groups three filter groups from the server. condition is a nested FilterCategory of categories,
 * each with its own options. position and order are flat FilterCondition lists of ConditionDetail
 * options.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class AllCondition implements Serializable {
    /**
     * condition : {"type":"condition","title":"筛选","list":[{"type":"education","title":"学历","list":[{"degree_id":"2","seq":"35","selectedStatus":"0","title":"初中毕业"}]}]}
     * position : {"type":"position","title":"位置","list":[{"position_id":"1","selectedStatus":"0","title":"综合"}]}
     * order : {"type":"order","title":"排序","list":[{"type":"default","selectedStatus":"1","title":"综合排序","desc":"DESC"}]}
     */

    public FilterCategory condition;
    public FilterCondition position;
    public FilterCondition order;
}
