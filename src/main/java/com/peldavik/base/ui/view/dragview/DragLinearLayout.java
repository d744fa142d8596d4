/*
 * A LinearLayout that reports the two heights a dragging parent needs. The collapsed height comes
 * straight from a styled attribute. The expanded height is the screen height minus a configured
 * offset and the status bar height. Both attributes are read once at construction.
 */
package com.peldavik.base.ui.view.dragview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.peldavik.base.R;
import com.peldavik.base.util.MobileUtil;
import com.peldavik.base.util.StatusBarUtil;

/**
 * 使VerticalDragGroup能够获得Item的尺寸的接口实现
 */
public class DragLinearLayout extends LinearLayout implements DragViewItem {
    //拖起没完全显示时的总高度
    private int normalHeight;
    //用于计算最大的高度
    private int subHeight;

    public DragLinearLayout(Context context) {
        this(context, null);
    }

    public DragLinearLayout(Context context, @Nullable  AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context,attrs);
    }


    private void initAttributes(Context context, AttributeSet attrs){
        // With no XML attributes, as with the one-argument constructor, both heights stay 0, so
        // the maximum is the screen height minus the status bar.
        if (attrs==null){return;}
        TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.DragLinearLayout);
        normalHeight=typedArray.getDimensionPixelSize(R.styleable.DragLinearLayout_normalHeight,0);
        subHeight=typedArray.getDimensionPixelSize(R.styleable.DragLinearLayout_subHeight,0);
        typedArray.recycle();
    }



    @Override
    public int getMaxHeight() {
        // For example, a 1920 px screen, subHeight 200 and a 60 px status bar give 1660.
        return MobileUtil.getScreenHeight(getContext())//screen height
                -subHeight-StatusBarUtil.getStatusBarHeight(getContext())
                ;
    }

    @Override
    public int getNormalHeight() {
        return normalHeight;
    }
}
