/*
 * Serializable flat filter group, such as position or order, whose options are ConditionDetail
 * entries held directly.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;
import java.util.List;

public class FilterCondition implements Serializable {
    /**
     * type : position
     * title : 位置
     * list : [{"position_id":"1","selectedStatus":"0","title":"综合"}]
     */

    public String type;
    public String title;
    public List<ConditionDetail> list;
}
