/* Stand-in for the Hyphenate EaseUI kit: the round head picture, here a plain image view. */
package com.hyphenate.easeui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class EaseCircleImageView extends ImageView {

    public EaseCircleImageView(Context context) {
        super(context);
    }

    public EaseCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
