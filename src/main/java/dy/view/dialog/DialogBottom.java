/*
 * Wraps an Android Dialog that slides in at the bottom of the screen. The Dialog is created lazily
 * on the first show. init requests a title-less window, installs the view returned by the
 * initContent hook, makes the background transparent, then initWindow applies bottom gravity, the
 * sizes from the dialogWidth and dialogHeight hooks, and the animation style. Subclasses customise
 * it by overriding those hooks.
 */
package dy.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zenroro.xiaomei.R;

public class DialogBottom<T> {

    protected Context mContext;
    protected DialogListener<T> listener;
    protected Dialog dialog;
    protected int layoutId;

    public DialogBottom(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }

    /**
     * requestWindowFeature must run before setContentView, which Android requires. initWindow must
     * run after the Dialog exists because it reads the dialog's window.
     */
    protected void init() {
        dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(initContent(layoutId));
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initWindow();
    }

    /**
     * Subclasses may call this again after a rebuild to re-read dialogHeight and dialogWidth.
     */
    protected void initWindow() {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = dialogWidth();
        wl.height = dialogHeight();
        window.setAttributes(wl);
        window.setWindowAnimations(R.style.mystyle);
    }

    public void setListener(DialogListener<T> listener) {
        this.listener = listener;
    }

    protected View initContent(int id) {
        View view = LayoutInflater.from(mContext).inflate(id, null, false);
        return view;
    }

    public void show() {
        if (dialog == null)
            init();
        dialog.show();
    }

    /**
     * Calling this before the first show does nothing, because no Dialog has been created yet.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    protected int dialogHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    protected int dialogWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    public interface DialogListener<T> {
        void onCallBack(View view, T data);
    }

}
