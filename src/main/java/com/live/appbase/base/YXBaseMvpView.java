package com.live.appbase.base;

/**
 * Marker for the screens a presenter reports to.
 */
public interface YXBaseMvpView {
}
