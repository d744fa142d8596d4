/*
 * A ListView with a single footer inflated from common_footer_view_without_background. Each
 * constructor inflates the footer through the Activity's inflater and adds it before any adapter
 * can be set. The hide, show and text methods act on that footer, and setFootBackgroundColor
 * colours it.
 */
package dy.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

import dy.util.Common;

/**
 * ListView处理footer
 *
 */
public class FooterListViewWithoutBackground extends ListView {
    private Context context;
    private View footerView;
    private TextView footerText;

    public FooterListViewWithoutBackground(Context context) {
        super(context);
        this.context = context;

        // The context must be an Activity for this cast.
        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.common_footer_view_without_background, null);
        addFooterView(footerView);
    }

    public FooterListViewWithoutBackground(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.common_footer_view_without_background, null);
        addFooterView(footerView);
    }

    public FooterListViewWithoutBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.common_footer_view_without_background, null);
        addFooterView(footerView);
    }

    public void changeText() {
        footerText = (TextView) footerView.findViewById(R.id.tv_footview_text);
        footerText.setText("没有更多信息了");
    }

    public void hideFooterView() {
        // Hiding pairs GONE with a negative top padding of 60 dp converted to pixels;
        // showFooterView undoes both.
        int footerHeight = Common.dip2px(context, 60);

        footerView.setVisibility(GONE);
        footerView.setPadding(0, -footerHeight, 0, 0);
    }

    public void showFooterView() {
        footerView.setVisibility(VISIBLE);
        footerView.setPadding(0, 0, 0, 0);
    }

    /**
     * color is a colour value, not a resource id, as setBackgroundColor expects.
     */
    public void setFootBackgroundColor(int color) {
        footerView.setBackgroundColor(color);
    }
}
