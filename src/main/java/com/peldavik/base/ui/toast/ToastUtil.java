package com.peldavik.base.ui.toast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavik.base.ui.view.font.IconTextView;
import com.peldavik.base.util.MobileUtil;

/**
 * 居中的提示：图标字符加文字的Toast，以及一直显示到hideToast的加载框
 */
public class ToastUtil {

    private static Toast toast;
    private static Dialog loadingDialog;

    private ToastUtil() {
    }

    /**
     * @param icon     an icon-font character (or its HTML entity), e.g. getString(R.string.icon_error)
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     */
    public static void showToast(Context context, String icon, String text, int duration) {
        if (context == null) {
            return;
        }
        if (toast != null) {
            toast.cancel();
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LinearLayout layout = createBox(appContext);
        if (icon != null && icon.length() > 0) {
            IconTextView iconView = new IconTextView(appContext);
            iconView.setText(Html.fromHtml(icon));
            iconView.setTextColor(Color.WHITE);
            iconView.setTextSize(30);
            iconView.setGravity(Gravity.CENTER);
            layout.addView(iconView);
        }
        layout.addView(createText(appContext, text));
        toast = new Toast(appContext);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.show();
    }

    public static void showToast(Context context, int iconRes, int textRes, int duration) {
        if (context == null) {
            return;
        }
        showToast(context, context.getString(iconRes), context.getString(textRes), duration);
    }

    /**
     * Shows a spinner with the text until hideToast is called; a second call replaces the first.
     * It needs a live activity, so any other context shows nothing.
     */
    public static void showToastLoading(Context context, String text) {
        hideToast();
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        LinearLayout layout = createBox(context);
        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar);
        layout.addView(createText(context, text));
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setDimAmount(0f);
        }
        dialog.setCanceledOnTouchOutside(false);
        loadingDialog = dialog;
        dialog.show();
    }

    /**
     * Closes the loading box, if one is showing; message toasts run out by themselves.
     */
    public static void hideToast() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    private static LinearLayout createBox(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = MobileUtil.dpToPx(context, 16);
        layout.setPadding(padding, padding, padding, padding);
        layout.setMinimumWidth(MobileUtil.dpToPx(context, 120));
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(MobileUtil.dpToPx(context, 8));
        layout.setBackground(background);
        return layout;
    }

    private static View createText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, MobileUtil.dpToPx(context, 8), 0, 0);
        return textView;
    }
}
