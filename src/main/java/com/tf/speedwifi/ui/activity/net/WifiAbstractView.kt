package com.tf.speedwifi.ui.activity.net

import com.live.appbase.presenter.MainAbstractView

/**
 * Contract for the lose-defend screen; it adds no members to BaseBookView.
 */
abstract class WifiAbstractView : MainAbstractView() {
    interface LoseDefendView : BaseBookView
}
