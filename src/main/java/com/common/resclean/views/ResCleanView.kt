/*
 * Extends MainAbstractView and nests an empty interface inheriting BaseBookView.
 */
package com.common.resclean.views

import com.live.appbase.presenter.MainAbstractView

class ResCleanView : MainAbstractView() {
    interface MainView : MainAbstractView.BaseBookView {
    }
}
