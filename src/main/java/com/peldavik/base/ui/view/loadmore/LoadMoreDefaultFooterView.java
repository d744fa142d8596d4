package com.peldavik.base.ui.view.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldavik.base.util.MobileUtil;

/**
 * 默认的加载更多footer，一行文字
 */
public class LoadMoreDefaultFooterView extends RelativeLayout implements LoadMoreUIHandler {

    private TextView textView;

    public LoadMoreDefaultFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreDefaultFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setTextSize(13);
        textView.setTextColor(0xFF999999);
        textView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, MobileUtil.dpToPx(context, 44));
        params.addRule(CENTER_IN_PARENT);
        addView(textView, params);
        // Nothing to say until the first page has loaded.
        setVisibility(GONE);
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        textView.setText("加载中...");
    }

    /**
     * An empty first page needs no footer, the page shows its own empty state.
     */
    @Override
    public void onLoadFinish(LoadMoreContainer container, boolean empty, boolean hasMore) {
        if (!hasMore && !empty) {
            setVisibility(VISIBLE);
            textView.setText("没有更多了");
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        setVisibility(VISIBLE);
        textView.setText("上拉加载更多");
    }

    @Override
    public void onLoadError(LoadMoreContainer container, int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        textView.setText(errorMessage + "，点击重试");
    }
}
