/*
 * Nests MainView and EmptyView, two member-less BaseBookView subinterfaces, inside a
 * MainAbstractView subclass.
 */
package com.tf.speedwifi.ui.view

import com.live.appbase.presenter.MainAbstractView

class ResAppView : MainAbstractView() {
    interface MainView : BaseBookView

    interface EmptyView : BaseBookView
}
