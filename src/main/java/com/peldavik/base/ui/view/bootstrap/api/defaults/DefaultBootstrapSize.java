package com.peldavik.base.ui.view.bootstrap.api.defaults;

/**
 * The preset sizes of a BootstrapSizeView; each stands for the float multiplier the view keeps.
 */
public enum DefaultBootstrapSize {

    XS(0.70f),
    SM(0.85f),
    MD(1.00f),
    LG(1.30f),
    XL(1.60f);

    private final float scaleFactor;

    DefaultBootstrapSize(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public float scaleFactor() {
        return scaleFactor;
    }
}
