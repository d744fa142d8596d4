/*
 * Serializable filter option with a title, a string selectedStatus flag, and both position_id and
 * id key fields.
 */
package com.zenroro.xiaomei.bean;

import java.io.Serializable;

public class ConditionDetail implements Serializable {
    /**
     * position_id : 1
     * selectedStatus : 0
     * title : 综合
     */

    public String position_id;
    public String selectedStatus;
    public String title;
    public String id;
}
