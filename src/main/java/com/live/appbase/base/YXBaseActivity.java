/*
 * Fixes the creation order every screen follows: library setup, layout, presenter, the presenter
 * hook, then init with the saved state.
 */
package com.live.appbase.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base screen: sets the layout, creates the presenter, then runs init.
 */
public abstract class YXBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The app has no Application class, so the util library is set up by the first screen.
        com.blankj.utilcode.util.Utils.init(getApplication());
        super.onCreate(savedInstanceState);
        // The layout is set before initPresenter and init, so both can find views; subclasses
        // override onPresenterCreated to wire the presenter before init.
        setContentView(getLayoutId());
        initPresenter();
        onPresenterCreated();
        init(savedInstanceState);
    }

    /**
     * Runs between initPresenter and init.
     */
    protected void onPresenterCreated() {
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void init(@Nullable Bundle savedInstanceState);
}
