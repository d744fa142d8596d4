/* Stand-in for the Hyphenate (Easemob) chat SDK: the folders where chat images and voice files are kept (app files dir). */
package com.hyphenate.util;

import android.content.Context;

import java.io.File;

public class PathUtil {

    private static final PathUtil instance = new PathUtil();
    private File root;

    public static PathUtil getInstance() {
        return instance;
    }

    public void initDirs(Context context) {
        root = new File(context.getFilesDir(), "hyphenate");
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVoicePath() {
        return dir("voice");
    }

    private File dir(String name) {
        File dir = new File(root != null ? root : new File(System.getProperty("java.io.tmpdir"), "hyphenate"), name);
        dir.mkdirs();
        return dir;
    }
}
