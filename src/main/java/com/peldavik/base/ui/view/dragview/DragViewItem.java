package com.peldavik.base.ui.view.dragview;

/**
 * 用于处理拉开时的最大的高度与没拉开时的高度，需要子项处理后才能正确布局
 */
public interface DragViewItem {
    /**
     * @return 最大限度的高度 下限
     */
    int getMaxHeight();

    /**
     * @return 没拉开时的布局高度 先限
     */
    int getNormalHeight();
}
