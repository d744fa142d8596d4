/*
 * Shows a dialog, in the SplashDialog style, with a caller-supplied title and three buttons, each
 * wired to a caller-supplied listener.
 */
package dy.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenroro.xiaomei.R;

public class CallDialog extends Dialog {

    Context context;
    String title;
    View.OnClickListener leftListener, midListener, rightListener;
    /**
     * Only stores the arguments; the title view and buttons do not exist until onCreate sets the
     * content view.
     */
    public CallDialog(Context context, String title, View.OnClickListener leftListener, View.OnClickListener midListener, View.OnClickListener rightListener) {
        super(context, R.style.SplashDialog);
        this.context = context;
        this.title = title;
        this.leftListener = leftListener;
        this.midListener = midListener;
        this.rightListener = rightListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dialog runs onCreate the first time the dialog is shown, so the title and listeners must
        // be given at construction. The buttons do not dismiss the dialog themselves unless their
        // listener does.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call);

        ((TextView) findViewById(R.id.textv_title)).setText(title);

        findViewById(R.id.btnLeft).setOnClickListener(leftListener);

        findViewById(R.id.btnMid).setOnClickListener(midListener);

        findViewById(R.id.btnRight).setOnClickListener(rightListener);

    }


}
