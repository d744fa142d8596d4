/* Stand-in for the Hyphenate EaseUI kit: the chat screen's title bar (back on the left, title, an image button on the right), built in code. */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

public class EaseTitleBar extends RelativeLayout {

    private TextView leftLayout;
    private TextView titleView;
    private RelativeLayout rightLayout;
    private ImageView rightImage;

    public EaseTitleBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * The attributes are ignored, so a title or images set in the layout XML do not show. The kit
     * reads them from there.
     */
    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.rgb(0xF7, 0xF7, 0xF7));

        leftLayout = new TextView(context);
        // The back control is plain text here, where the kit shows an arrow image.
        leftLayout.setText("返回");
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setPadding(padding, 0, padding, 0);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftLayout, leftParams);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightLayout = new RelativeLayout(context);
        rightLayout.setPadding(padding, 0, padding, 0);
        rightImage = new ImageView(context);
        rightImage.setId(R.id.right_image);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.addRule(CENTER_VERTICAL);
        rightLayout.addView(rightImage, imageParams);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightLayout, rightParams);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
    }

    public void setLeftLayoutClickListener(OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setRightLayoutVisibility(int visibility) {
        rightLayout.setVisibility(visibility);
    }
}
