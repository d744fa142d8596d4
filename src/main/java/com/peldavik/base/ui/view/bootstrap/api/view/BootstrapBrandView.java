package com.peldavik.base.ui.view.bootstrap.api.view;

import android.support.annotation.NonNull;

import com.peldavik.base.ui.view.bootstrap.api.attributes.BootstrapBrand;

/**
 * Classes which implement the BootstrapBrandView interface guarantee that they support being set
 * with a BootstrapBrand instance
 */
public interface BootstrapBrandView {

    /**
     * String key under which a brand value can be identified; its text is kept as it stands and is
     * not derived from this package name.
     */
    String KEY = "com.beardedhen.androidbootstrap.api.view.BootstrapBrandView";

    @NonNull
    BootstrapBrand getBootstrapBrand();

    void setBootstrapBrand(@NonNull BootstrapBrand bootstrapBrand);
}
