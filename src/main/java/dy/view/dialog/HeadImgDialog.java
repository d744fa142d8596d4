/*
 * Shows a bottom sheet with camera, picture-library and cancel rows, and forwards each tap to a
 * HeadImgListener. It never dismisses itself, so the listener decides whether the sheet closes,
 * including on cancel.
 */
package dy.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenroro.xiaomei.R;

public class HeadImgDialog extends DialogBottom implements View.OnClickListener {

    /**
     * This field hides the inherited listener, so the base class setListener does not affect the
     * callbacks here.
     */
    private HeadImgListener listener;

    public HeadImgDialog(Context context) {
        super(context, R.layout.dialog_head_img);
    }

    @Override
    protected View initContent(int id) {
        View view = LayoutInflater.from(mContext).inflate(id, null, false);
        bindClickListeners(view);
        return view;
    }

    private void bindClickListeners(View v) {
        v.findViewById(R.id.rl_camera).setOnClickListener(this);
        v.findViewById(R.id.pics).setOnClickListener(this);
        v.findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so it must be set before any row can be
        // tapped.
        switch (v.getId()) {
            case R.id.rl_camera:
                listener.onCamera();
                break;
            case R.id.pics:
                listener.onPics();
                break;
            case R.id.cancel:
                listener.onCancle();
                break;
        }
    }

    public void setHeadImgListener(HeadImgListener listener) {
        this.listener = listener;
    }

    public interface HeadImgListener {
        void onCamera();

        void onPics();

        void onCancle();
    }

}
