/*
 * Nests the LoseDefendView interface inside a MainAbstractView subclass, extending BaseBookView.
 */
package com.common.resclean.net

import com.live.appbase.presenter.MainAbstractView

/**
 * Contract for the lose-defend screen; it adds no members to BaseBookView.
 */
abstract class CleanAbstractView : MainAbstractView() {
    interface LoseDefendView : BaseBookView
}
