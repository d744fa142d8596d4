/*
 * Compound row that inflates the label_view layout into itself and exposes setters for the left
 * and right text views it finds by id. Every constructor funnels into the three-argument one, so
 * initView runs once per instance and both text views are set before any setter can be called.
 */
package dy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

public class LabelView extends RelativeLayout{
    private Context context;
    private View rootView;
    private TextView leftTextView;
    private TextView rightTextView;

    public LabelView(Context context) {
        this(context , null);
    }

    public LabelView(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public LabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView(){
        // With this view passed as root, the layout is attached to it and inflate returns this
        // view, so the id lookups search the newly added children.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.label_view, this);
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
     * Expects a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setRightVisable(int visable) {
    		rightTextView.setVisibility(visable);
	}
    
    public void setLeftTextColor(int color) {
		leftTextView.setTextColor(color);
	}

}
