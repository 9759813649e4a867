/*
 * Declares a presenter that adds nothing to MainPresenter and inherits all of its behaviour.
 */
package com.tf.speedwifi.presenter

import com.live.appbase.presenter.MainPresenter

class ResCleanPresenter : MainPresenter()
