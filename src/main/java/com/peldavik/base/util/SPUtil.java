/*
 * Reads and writes one named private SharedPreferences file, using the Context held by Util. Each
 * method opens the file again through prefs(). Every write uses apply().
 */
package com.peldavik.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 一个SharedPreferences文件的读写，Context取自Util
 */
public class SPUtil {

    /**
     * Instances built with the same name all reach the same file.
     */
    private final String name;

    public SPUtil(String name) {
        this.name = name;
    }

    /**
     * Opened on each call, because SpConfig builds this before Util.init may have run.
     */
    private SharedPreferences prefs() {
        // Util.getContext returns null before Util.init, so this call would then throw
        // NullPointerException.
        return Util.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply() returns at once. Later reads in this process see the value straight away, while
        // the disk write happens in the background.
        prefs().edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public boolean contains(String key) {
        return prefs().contains(key);
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public void clear() {
        prefs().edit().clear().apply();
    }
}
