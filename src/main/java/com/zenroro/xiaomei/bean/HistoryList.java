/*
 * Titled list of PositionItem entries, held as AllPositionList.other.
 */
package com.zenroro.xiaomei.bean;

import java.util.List;

public class HistoryList {
    /**
     * title : 今日活跃
     */

    public String title;
    public List<PositionItem> list;
}
