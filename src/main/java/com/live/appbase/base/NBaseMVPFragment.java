/*
 * Combines four separate signals (resume state, the pager's user-visible hint, hidden state and
 * whether a view exists) into one showing flag. It calls onFragmentShow or onFragmentHidden only
 * when that flag changes. onCreateView inflates the layout, binds views with ButterKnife, then
 * calls initPresenter and initView in that order, so both can use bound views.
 */
package com.live.appbase.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base page: inflates the layout, binds it, creates the presenter and views, and reports when the
 * page becomes visible to the user (pager hint, hidden state and resume) and when it stops being so.
 */
public abstract class NBaseMVPFragment extends Fragment {

    private View rootView;
    private Unbinder unbinder;
    private boolean resumed;
    private boolean showing;

    public abstract void initPresenter();

    public abstract int getLayoutId();

    public abstract void initView();

    public void onFragmentShow() {
    }

    public void onFragmentHidden() {
    }

    public View getRootView() {
        return rootView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initPresenter();
        initView();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        updateShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can change before any view exists; rootView is null then, so nothing is
        // reported until the page is resumed with a view.
        updateShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateShown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Clearing rootView makes any later updateShown treat the page as not visible until a new
        // view is made.
        rootView = null;
    }

    private void updateShown() {
        boolean visible = rootView != null && resumed && !isHidden() && getUserVisibleHint();
        // Only changes of state fire, so a resume while already showing, or a repeated hint, calls
        // nothing.
        if (visible && !showing) {
            showing = true;
            onFragmentShow();
        } else if (!visible && showing) {
            showing = false;
            onFragmentHidden();
        }
    }
}
