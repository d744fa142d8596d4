package com.peldavik.base.ui.view.menu;

import java.util.List;
import java.util.Map;

public interface MoreItemSelectMenuListener extends MenuListener{
    /**
     *
     * @param singleMap 单选
     *
     * @param multipleMap 多选
     *
     * @param editMap 编辑
     */
    void onSelected(Map<String, MenuItem> singleMap, Map<String, List<MenuItem>> multipleMap, Map<String,String[]> editMap);
}
