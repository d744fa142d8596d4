/* Stand-in for ShareSDK's Platform (not served by any registry): no share or sign-in client (WeChat, QQ,
 * SMS ...) is installed here, so the client is never valid, nothing is authorised, and share, authorize
 * and showUser answer through the listener's onError (on the main Looper). showUser fails at its
 * authorisation step, as no user can be signed in. */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isClientValid() {
        // Always false here; ShareSDK reports whether the platform's app is installed.
        return false;
    }

    public boolean isAuthValid() {
        // Always false here, since nothing can be signed in; ShareSDK reports a stored, unexpired
        // authorisation.
        return false;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void share(ShareParams params) {
        Log.i("ShareSDK", name + " share: " + params.title + " " + params.url);
        fail(ACTION_SHARE);
    }

    public void authorize() {
        fail(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        fail(ACTION_AUTHORIZING);
    }

    private void fail(final int action) {
        final PlatformActionListener l = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onError(Platform.this, action, new IllegalStateException(name + " client is not installed"));
                }
            }
        });
    }

    public static class ShareParams {

        String title;
        String titleUrl;
        String text;
        String url;
        String imageUrl;
        String comment;
        int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
