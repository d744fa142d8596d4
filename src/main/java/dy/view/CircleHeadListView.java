/*
 * ListView that inflates one header from circle_common_head_view and adds it in every constructor,
 * then lets callers hide it, show it again or reach it directly.
 */
package dy.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.zenroro.xiaomei.R;

import dy.util.Common;

/**
 * 带头部视图的ListView
 */
public class CircleHeadListView extends ListView {

    private Context context;
    private View headView;

    /**
     * Every constructor ends in initView, and the context must be an Activity for the cast there.
     */
    public CircleHeadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public CircleHeadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CircleHeadListView(Context context) {
        super(context);
        this.context = context;
        initView();

    }

    private void initView() {
        // Inflating with a null parent means the header root's layout params from XML are not
        // applied.
        headView = ((Activity)context).getLayoutInflater().inflate(R.layout.circle_common_head_view, null);
        // The header is added during construction, before any adapter can be set.
        addHeaderView(headView);
    }

    /**
     * 隐藏头部
     */
    public void hideHeadView() {
        // Hiding sets GONE and also a negative top padding of Common.dip2px(context, 60);
        // showHeadView restores VISIBLE and zero padding.
        int dheight = Common.dip2px(context, 60);
        headView.setVisibility(GONE);
        headView.setPadding(0, -dheight, 0, 0);
    }

    /**
     * 显示头部
     */
    public void showHeadView() {
        headView.setVisibility(VISIBLE);
        headView.setPadding(0, 0, 0, 0);
    }

    public View getHeadView() {
        return headView;
    }

}
