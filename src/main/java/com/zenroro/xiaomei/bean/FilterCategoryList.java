/*
 * Serializable filter category: an id, a title and its list of ConditionDetail options.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;
import java.util.List;

public class FilterCategoryList implements Serializable {
    public String id;
    public String title;
    public List<ConditionDetail> list;
}
