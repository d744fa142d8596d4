/*
 * Titled group of ConditionDetail options; unlike FilterCondition, it is not Serializable.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class ConditionItem{

    /**
     * title : 综合
     * list : [{"position_id":"1","selectedStatus":"0","title":"综合"}]
     */

    public String title;
    public List<ConditionDetail> list;
}
