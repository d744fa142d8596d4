/*
 * A ListView that owns one footer, inflated from common_footer_view and added in each constructor,
 * so it is in place before any adapter is set. hideFooterView and showFooterView toggle the
 * footer, and changeText switches its message.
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
public class FooterListView extends ListView {
    private Context context;
    private View footerView;
    private TextView footerText;

    public FooterListView(Context context) {
        super(context);
        this.context = context;

        // The cast requires the context to be an Activity.
        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.common_footer_view, null);
        addFooterView(footerView);
    }

    public FooterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.common_footer_view, null);
        addFooterView(footerView);
    }

    public FooterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        footerView = ((Activity) context).getLayoutInflater().inflate(R.layout.common_footer_view, null);
        addFooterView(footerView);
    }

    public void changeText() {
        // Looks up the text view on each call and sets a no-more-information message.
        footerText = (TextView) footerView.findViewById(R.id.tv_footview_text);
        footerText.setText("没有更多信息了");
    }

    public void hideFooterView() {
        // 60 dp converted to pixels. The negative top padding of that size goes together with
        // GONE, and showFooterView resets the padding to 0.
        int footerHeight = Common.dip2px(context, 60);

        footerView.setVisibility(GONE);
        footerView.setPadding(0, -footerHeight, 0, 0);
    }

    public void showFooterView() {
        footerView.setVisibility(VISIBLE);
        footerView.setPadding(0, 0, 0, 0);
    }
}
