package com.peldavik.base.ui.view.bootstrap.api.view;

import com.peldavik.base.ui.view.bootstrap.api.defaults.DefaultBootstrapSize;

/**
 * Classes which implement the BootstrapSizeView interface guarantee that they support being set
 * with a size
 */
public interface BootstrapSizeView {

    /**
     * String key identifying the size property; the text is kept as it stands, independent of this
     * package name.
     */
    String KEY = "com.beardedhen.androidbootstrap.api.view.BootstrapSizeView";

    /**
     * Size is a float multiplier, so callers may pass values between the preset sizes.
     */
    float getBootstrapSize();

    void setBootstrapSize(float value);

    void setBootstrapSize(DefaultBootstrapSize defaultSize);
}
