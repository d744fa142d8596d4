package com.peldavik.base.ui.view.bootstrap.api.view;

/**
 * Classes which implement the RoundableView interface guarantee that they support being rounded with
 * {@link #setRounded(boolean)} and having the state queried with {@link #isRounded()}
 */
public interface RoundableView {

    /**
     * String key identifying the rounded property; the text is kept as it stands.
     */
    String KEY = "com.beardedhen.androidbootstrap.api.view.Roundable";

    boolean isRounded();

    void setRounded(boolean rounded);
}
