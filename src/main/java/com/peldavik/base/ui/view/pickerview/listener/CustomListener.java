/*
 * Single-method callback that takes a View, so it can be written as a lambda.
 */
package com.peldavik.base.ui.view.pickerview.listener;

import android.view.View;

/**
 * 自定义布局：picker把自己inflate出的布局交给调用方去绑定
 */
public interface CustomListener {

    void customLayout(View v);
}
