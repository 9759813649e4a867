/*
 * Activity base whose subclasses give a layout id and an init step. Views are bound after
 * setContentView, so init can use the injected fields.
 */
package com.tf.speedwifi.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the ButterKnife screens: sets getLayoutId(), binds the views, then calls init().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ButterKnife clears the bound fields here, so nothing should touch them afterwards.
        unbinder.unbind();
    }

    public abstract int getLayoutId();

    protected abstract void init();
}
