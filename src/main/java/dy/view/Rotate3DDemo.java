/*
 * Flips the container holding a tapped image in two 100 ms Rotate3d steps. The click handler turns
 * it from 0 to plus or minus 90 degrees, the animation listener posts a FlipRunnable when that
 * step ends, and the runnable turns it back to 0 from the opposite edge. The shared flipped flag
 * picks each step's direction and changes only when the second step starts.
 */
package dy.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.zenroro.xiaomei.R;

public class Rotate3DDemo extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        container = (ViewGroup) findViewById(R.id.fl);
        imageView = (ImageView) findViewById(R.id.ivRotate);
        imageView.setClickable(true);
        imageView.setFocusable(true);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The sign follows flipped: unflipped turns to -90, flipped to 90, so successive
                // taps alternate direction.
                if (!flipped) {
                    rotate(0, 0f, -90f);
                } else {
                    rotate(0, 0f, 90f);
                }

            }

        });

    }

    ImageView imageView;
    ViewGroup container;
    private boolean flipped = false;

    // First half of the flip; the listener starts the second half when it ends
    private void rotate(int fragmentReplaceContainerId,
                        float fromDegress, float endDegress) {
        // The pivot is the container's centre, read at call time; for example, a 400x300 container
        // pivots at (200, 150).
        final float centerX = container.getWidth() / 2.0f;
        final float centerY = container.getHeight() / 2.0f;

        Rotate3d rotateAnimation = new Rotate3d(fromDegress, endDegress,
                centerX, centerY, 310, true);
        rotateAnimation.setDuration(100);
        // Fill-after holds the edge-on pose until the second half replaces this animation.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        rotateAnimation.setAnimationListener(new FlipAnimationListener());

        container.startAnimation(rotateAnimation);
    }

    final class FlipRunnable implements Runnable {
        /**
         * 0 means the container was unflipped, so it continues from 90 and sets flipped; any other
         * value continues from -90 and clears it.
         */
        private final int direction;

        public FlipRunnable(int direction) {
            this.direction = direction;
        }

        public void run() {
            final float centerX = container.getWidth() / 2.0f;
            final float centerY = container.getHeight() / 2.0f;

            Rotate3d rotate3d = null;
            if (direction == 0) {
                rotate3d = new Rotate3d(90, 0, centerX, centerY, 310.0f, false);
                // The flag is set here rather than on click, so a tap during the first half still
                // sees the old state.
                flipped = true;
            } else {
                rotate3d = new Rotate3d(-90, 0, centerX, centerY, 310.0f, false);
                flipped = false;
            }
            rotate3d.setDuration(100);
            rotate3d.setFillAfter(true);
            rotate3d.setInterpolator(new DecelerateInterpolator());
            container.startAnimation(rotate3d);
        }
    }

    final class FlipAnimationListener implements Animation.AnimationListener {

        private FlipAnimationListener() {
        }

        public void onAnimationEnd(Animation animation) {

            if (!flipped) {
                // Posting runs the second half on a later pass of the container's message queue
                // instead of inside this callback.
                container.post(new FlipRunnable(0));
            } else {
                container.post(new FlipRunnable(1));
            }
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }

    }

}
