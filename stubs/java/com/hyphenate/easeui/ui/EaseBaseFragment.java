/* Stand-in for the Hyphenate EaseUI kit: the base of the chat fragment; finds the title bar (@id/title_bar in the fragment's layout), then lets the fragment set up its views. */
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.hyphenate.easeui.widget.EaseTitleBar;
import com.zenroro.xiaomei.R;

public abstract class EaseBaseFragment extends Fragment {

    protected EaseTitleBar titleBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleBar = (EaseTitleBar) getView().findViewById(R.id.title_bar);
        initView();
        setUpView();
    }

    protected abstract void initView();

    protected abstract void setUpView();
}
