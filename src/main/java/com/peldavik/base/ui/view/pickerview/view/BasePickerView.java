package com.peldavik.base.ui.view.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Base of the pickers. Not as a dialog (the default) the picker is laid over the activity's
 * content: a dimmed layer with contentContainer at the bottom, which slides in on show(). As a
 * dialog (isDialog() true) contentContainer is the content of a centred Dialog. Subclasses call
 * initViews(), init() and initEvents() in that order, then fill contentContainer.
 */
public class BasePickerView {

    /**
     * ARGB values with alpha 0xFF, so fully opaque.
     */
    protected int pickerview_timebtn_nor = 0xFF057DFF;
    protected int pickerview_bg_topbar = 0xFFF5F5F5;
    protected int pickerview_topbar_title = 0xFF000000;
    protected int bgColor_default = 0xFFFFFFFF;

    private final Context context;
    protected ViewGroup contentContainer;
    private ViewGroup decorView;
    private ViewGroup rootView;
    private Dialog mDialog;
    private boolean dialogCancelable = true;
    private Animation inAnim;

    /**
     * The view passed to show(View), handed on with the selection; null after show().
     */
    protected View clickView;

    public BasePickerView(Context context) {
        this.context = context;
    }

    /**
     * Builds the views. show() and findViewById() dereference what is built here, so this must run
     * first.
     */
    protected void initViews() {
        contentContainer = new FrameLayout(context);
        // Touches on the picker itself must not reach the dimmed layer behind it.
        contentContainer.setClickable(true);
        // isDialog() is read here and again on every show, isShowing and dismiss, so a subclass
        // must give the same answer before and after this call.
        if (isDialog()) {
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            FrameLayout dialogView = new FrameLayout(context);
            // 30dp side margins, e.g. 90px at density 3, keep the card off the screen edges.
            int margin = (int) (30 * context.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            params.leftMargin = margin;
            params.rightMargin = margin;
            dialogView.addView(contentContainer, params);
            mDialog.setContentView(dialogView);
            if (mDialog.getWindow() != null) {
                // Transparent window background, so only contentContainer's own background shows.
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            // Applies a value that setDialogOutSideCancelable may have stored before the dialog
            // existed.
            mDialog.setCancelable(dialogCancelable);
        } else {
            // Not as a dialog, the context must be an Activity or this cast throws
            // ClassCastException. The picker goes into its content view.
            decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            rootView = new FrameLayout(context);
            // 0x60000000 is black at alpha 0x60 (96 of 255), the dim layer.
            rootView.setBackgroundColor(0x60000000);
            rootView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            rootView.addView(contentContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
    }

    protected void init() {
        // Slides from one own height below its place up to its place.
        inAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        // In milliseconds.
        inAnim.setDuration(200);
    }

    protected void initEvents() {
    }

    public void show(View v) {
        this.clickView = v;
        show();
    }

    public void show() {
        if (isDialog()) {
            mDialog.show();
            return;
        }
        // A view can have only one parent, so adding rootView a second time would throw.
        if (isShowing()) {
            return;
        }
        decorView.addView(rootView);
        if (inAnim != null) {
            contentContainer.startAnimation(inAnim);
        }
        rootView.requestFocus();
    }

    public boolean isShowing() {
        if (isDialog()) {
            return mDialog != null && mDialog.isShowing();
        }
        // Attached means showing. dismiss() removes rootView from decorView, which clears its
        // parent.
        return rootView != null && rootView.getParent() != null;
    }

    public void dismiss() {
        if (isDialog()) {
            if (mDialog != null) {
                mDialog.dismiss();
            }
            return;
        }
        if (decorView != null && rootView != null) {
            decorView.removeView(rootView);
        }
    }

    /**
     * Whether a tap on the dimmed layer outside the picker closes it (not as a dialog).
     */
    public BasePickerView setOutSideCancelable(boolean isCancelable) {
        // Does nothing before initViews() or as a dialog, since rootView is null then.
        if (rootView != null) {
            if (isCancelable) {
                rootView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Closes on the down event. Returning true consumes the rest of the
                        // gesture as well.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            dismiss();
                        }
                        return true;
                    }
                });
            } else {
                // Still swallows the touches, so the screen below cannot be used while it shows.
                rootView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        }
        return this;
    }

    /**
     * Whether back or a tap outside closes the dialog (as a dialog); may be called before
     * initViews.
     */
    public void setDialogOutSideCancelable(boolean isCancelable) {
        // Kept for initViews(), which creates the dialog later.
        this.dialogCancelable = isCancelable;
        if (mDialog != null) {
            mDialog.setCancelable(isCancelable);
        }
    }

    /**
     * Searches only inside contentContainer. Needs initViews() first.
     */
    public View findViewById(int id) {
        return contentContainer.findViewById(id);
    }

    /**
     * Subclasses return true for the dialog form. The answer must not change once initViews() has
     * run.
     */
    public boolean isDialog() {
        return false;
    }
}
