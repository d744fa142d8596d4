/*
 * A contact-list row that inflates an avatar, a name and an unread badge into itself, and fills
 * the avatar and name once from styled XML attributes. After that, callers can only change the
 * badge's number and its visibility, which is why the badge is the one child view kept in a field.
 */
package dy.huanxin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.xiaomei.xm.R;

public class ContactItemView extends LinearLayout {
    private TextView unreadMsgView;

    public ContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ContactItemView(Context context) {
        super(context);
        initView(context,null);
    }
    
    
    

    private void initView(Context context, AttributeSet attrs) {

        // Attributes are read by index into the ContactItemView styleable array, so index 0 must
        // be the avatar drawable and index 1 the name. With null attrs, as from the one-argument
        // constructor, both reads give null.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ContactItemView);
        String name = ta.getString(1);
        Drawable avatar = ta.getDrawable(0);
        // Recycled before inflation because both values are already held in locals.
        ta.recycle();

        LayoutInflater.from(context).inflate(com.zenroro.xiaomei.R.layout.em_widget_contact_item, this);

        ImageView iv = (ImageView) findViewById(com.zenroro.xiaomei.R.id.avatar);
        unreadMsgView = (TextView) findViewById(com.zenroro.xiaomei.R.id.unread_msg_number);
        TextView nameView = (TextView) findViewById(com.zenroro.xiaomei.R.id.name);

        // Without an avatar attribute, the image from the inflated layout stays.
        if (avatar != null)
            iv.setImageDrawable(avatar);

        nameView.setText(name);

    }

    /**
     * Shows the count as plain text, for example 12 becomes "12". Visibility is handled separately
     * by the show and hide methods.
     */
    public void setUnreadCount(int unreadCount) {
        unreadMsgView.setText(String.valueOf(unreadCount));
    }
    
    public void showUnreadMsgView() {
        unreadMsgView.setVisibility(View.VISIBLE);
    }
    
    /**
     * INVISIBLE rather than GONE keeps the badge's space, so the row does not shift when the badge
     * is hidden.
     */
    public void hideUnreadMsgView() {
        unreadMsgView.setVisibility(View.INVISIBLE);
    }
    
}
