/*
 * Draws a vertical strip of index letters and turns touches on it into letter selections. onDraw
 * splits the height evenly among LETTERS, and dispatchTouchEvent maps a touch's y back to the same
 * slot by the same proportion. The two share selectedIndex: touch handling sets it and calls
 * invalidate, and the next draw gives that slot fake bold text. A newly touched letter goes to the
 * listener and to an optional TextView, which is hidden again when the finger lifts.
 */
package dy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

public class SideBarView extends View {
    /**
     * The order fixes both draw position and touch mapping, because entry i owns the i-th equal
     * slice of the height.
     */
    public static String[] LETTERS = { "热", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z","#" };
    private TextView textView;
    private Paint paint = new Paint();
    /**
     * -1 means no letter is selected, so no slot matches it in onDraw.
     */
    private int selectedIndex = -1;
    private OnTouchingLetterChangedListener listener;
    public SideBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public SideBarView(Context context) {
        super(context);
    }
    
    public void setTextView(TextView textView) {
        this.textView = textView;
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a height of 570 gives 20 px per slot and leaves 10 px unused at the
        // bottom.
        int singleHeight = height / LETTERS.length;
        for (int index = 0; index < LETTERS.length; index++) {
            paint.setColor(Color.parseColor("#fc3863"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(getResources().getDimension(R.dimen.city_select_size));
            if (index == selectedIndex) {
                paint.setColor(Color.parseColor("#fc3863"));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(LETTERS[index]) / 2;
            // The baseline is the bottom of the slot, so with 20 px slots the first letter sits at
            // y 20 and the last at y 560.
            float yPos = singleHeight * index + singleHeight;
            canvas.drawText(LETTERS[index], xPos, yPos, paint);
            // Clears fake bold so it does not carry into the next letter, which is why each
            // setting is reapplied at the top of the loop.
            paint.reset();
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final OnTouchingLetterChangedListener listener = SideBarView.this.listener;
        // With a height of 560, y 100 gives (int)(100 / 560 * 28) = 5, the letter E. A y at or
        // past the bottom gives 28 or more, which the check below skips.
        final int section = (int) (y / getHeight() * LETTERS.length);
        
        switch (action) {
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                setBackgroundResource(R.drawable.sidebar_background);
                // Only a change of slot notifies, so moving within one letter fires once.
                if (oldSelectedIndex != section && section >= 0) {
                    try {
                        if (section < LETTERS.length) {
                            if (listener != null) {
                                listener.onTouchingLetterChanged(LETTERS[section]);
                            }
                            
                            if (textView != null) {
                                textView.setText(LETTERS[section]);
                                textView.setVisibility(View.VISIBLE);
                            }
                            
                            selectedIndex = section;
                            invalidate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
        // Consumes every event, so this view keeps receiving the rest of the gesture.
        return true;
    }
    
    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }
    
    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }
    
}
