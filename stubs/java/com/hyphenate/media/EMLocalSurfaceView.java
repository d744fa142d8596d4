/* Stand-in for the Hyphenate (Easemob) call SDK: a plain surface where the camera preview of this side would be drawn (no video here). */
package com.hyphenate.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class EMLocalSurfaceView extends SurfaceView {

    public EMLocalSurfaceView(Context context) {
        super(context);
    }

    public EMLocalSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
