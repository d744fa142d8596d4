/*
 * Inflates label_view_job into this layout and keeps its left and right text views, found by id,
 * so callers can set the left text and colour and the right text and visibility.
 */
package dy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

public class LabelViewJob extends RelativeLayout{
    private Context context;
    private View rootView;
    private TextView leftTextView;
    private TextView rightTextView;

    public LabelViewJob(Context context) {
        this(context , null);
    }

    public LabelViewJob(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    /**
     * Both shorter constructors delegate here, with null attributes and style 0 when they are
     * absent, so the views are always inflated.
     */
    public LabelViewJob(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView(){
        // The inflated children join this layout because it is given as root, and the id lookups
        // then search those children.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.label_view_job, this);
        leftTextView = (TextView)rootView.findViewById(R.id.label_view_left);
        rightTextView = (TextView)rootView.findViewById(R.id.label_view_right);
    }

    public void setLeftText(String text){
        leftTextView.setText(text);
    }

    public void setRightNumber(String number){
        rightTextView.setText(number);
    }

    /**
     * Only the right view is hidden or shown, so the left text stays in place whichever constant
     * is passed.
     */
    public void setRightVisable(int visable) {
    		rightTextView.setVisibility(visable);
	}
    
    public void setLeftTextColor(int color) {
		leftTextView.setTextColor(color);
	}

}
