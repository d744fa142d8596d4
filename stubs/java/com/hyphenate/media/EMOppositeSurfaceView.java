/* Stand-in for the Hyphenate (Easemob) call SDK: a plain surface where the other side's video would be drawn (no video here). */
package com.hyphenate.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class EMOppositeSurfaceView extends SurfaceView {

    public EMOppositeSurfaceView(Context context) {
        super(context);
    }

    public EMOppositeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
