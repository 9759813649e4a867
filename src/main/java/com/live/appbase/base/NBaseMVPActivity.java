/*
 * Extends the base screen lifecycle with presenter wiring and EventBus registration. After
 * YXBaseActivity calls initPresenter, onPresenterCreated attaches this screen to an ApiPresenter,
 * so it is attached before init runs. On destroy, the presenter's disposables are disposed and its
 * view cleared before the superclass finishes. Registration happens only when a class between the
 * concrete screen and this one declares a Subscribe method.
 */
package com.live.appbase.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.live.appbase.presenter.ApiPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

/**
 * Base screen with a presenter. The presenter reports back to this screen; a screen that declares
 * an EventBus handler is registered while it lives.
 */
public abstract class NBaseMVPActivity<P, V> extends YXBaseActivity implements YXBaseMvpView {

    public P presenter;
    private boolean eventBusRegistered;

    public P getPresenter() {
        return presenter;
    }

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so init has already run before the screen can receive events.
        if (hasSubscriber()) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
    }

    @Override
    protected void onPresenterCreated() {
        if (presenter instanceof ApiPresenter) {
            ((ApiPresenter) presenter).setView(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        // Runs before super.onDestroy, and the view is cleared so the presenter keeps no reference
        // to the finished screen.
        if (presenter instanceof ApiPresenter) {
            ((ApiPresenter) presenter).getDisposables().dispose();
            ((ApiPresenter) presenter).setView(null);
        }
        super.onDestroy();
    }

    /**
     * EventBus refuses a class without handlers, so only such classes register.
     */
    private boolean hasSubscriber() {
        // Stops at this class, so handlers declared here or above are not counted;
        // getDeclaredMethods also sees private handlers.
        for (Class<?> c = getClass(); c != NBaseMVPActivity.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }
}
