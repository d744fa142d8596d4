/*
 * Row view that inflates label_view_position into itself and keeps its left and right text views.
 * Besides setting the left text, it switches the left view between two looks chosen by a boolean.
 */
package dy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

public class LabelViewPosition extends RelativeLayout{
    private Context context;
    private View rootView;
    private TextView leftTextView;
    private TextView rightTextView;

    public LabelViewPosition(Context context) {
        this(context , null);
    }

    public LabelViewPosition(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    /**
     * The other constructors reach this one with null attributes or style 0, so initView runs for
     * every instance.
     */
    public LabelViewPosition(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView(){
        // Inflating with this view as root attaches the content directly, and the result is this
        // view itself.
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.label_view_position, this);
        leftTextView = (TextView)rootView.findViewById(R.id.label_view_left);
        rightTextView = (TextView)rootView.findViewById(R.id.label_view_right);
    }

    public void setLeftText(String text){
        leftTextView.setText(text);
    }

    /**
     * true applies shape_person_label with the top_bg text colour, and false applies
     * shape_round_gray_position with input_value_font_color. Each branch sets both the background
     * and the text colour, so calling again with the other value fully replaces the earlier look.
     */
    public void setLeftTextBg(boolean isPerson) {
		if(isPerson){
			leftTextView.setBackgroundResource(R.drawable.shape_person_label);
			leftTextView.setTextColor(getResources().getColor(R.color.top_bg));
		}else {
			leftTextView.setBackgroundResource(R.drawable.shape_round_gray_position);
			leftTextView.setTextColor(getResources().getColor(R.color.input_value_font_color));
		}
	}

}
