/*
 * Top filter group of type condition. Each FilterCategoryList entry is one category, such as
 * education, with its own ConditionDetail options.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;
import java.util.List;

public class FilterCategory implements Serializable {
    /**
     * type : condition
     * title : 筛选
     * list : [{"type":"education","title":"学历","list":[{"degree_id":"2","seq":"35","selectedStatus":"0","title":"初中毕业"}]}]
     */

    public String type;
    public String title;
    public List<FilterCategoryList> list;
}
