/*
 * Base for presenters: subclasses add requests to disposables and cast view to the contract they
 * report to.
 */
package com.live.appbase.presenter

import io.reactivex.disposables.CompositeDisposable

/**
 * Holds the requests of one screen (disposed with it) and the screen it reports to.
 */
open class ApiPresenter {
    val disposables = CompositeDisposable()

    /**
     * The screen, attached by NBaseMVPActivity after initPresenter and cleared in its onDestroy.
     */
    var view: Any? = null
}
