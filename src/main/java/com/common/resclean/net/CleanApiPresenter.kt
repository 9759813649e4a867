/*
 * Declares an ApiPresenter subclass that adds no members of its own.
 */
package com.common.resclean.net

import com.live.appbase.presenter.ApiPresenter

class CleanApiPresenter : ApiPresenter() {
}
