/* Stand-in for the Hyphenate EaseUI kit: the row of an image message, showing the picture (scaled down) or "[图片]" when it cannot be read. */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

public class EaseChatRowImage extends EaseChatRowFile {

    private static final int THUMB_SIZE_PX = 240;

    public EaseChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onSetUpView() {
        String path = ((EMImageMessageBody) message.getBody()).thumbnailLocalPath();
        Bitmap bitmap = null;
        if (path != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / THUMB_SIZE_PX);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        if (bitmap != null) {
            contentView.setText("");
            contentView.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), bitmap), null, null);
        } else {
            contentView.setCompoundDrawables(null, null, null, null);
            contentView.setText("[图片]");
        }
    }
}
