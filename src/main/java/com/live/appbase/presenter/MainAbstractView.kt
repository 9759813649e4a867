/*
 * Groups the callback interfaces presenters call on their screens. Each extends BaseBookView,
 * whose default getAbstractView makes a fresh MainAbstractView on every call.
 */
package com.live.appbase.presenter

import com.live.appbase.common.AdCode
import com.live.appbase.common.AppConfig
import com.live.appbase.common.UserStayInfo
import com.live.appbase.common.UserToken
import com.live.appbase.netreq.load.JsonData

/**
 * The view contracts the presenters report to.
 */
open class MainAbstractView {

    interface BaseBookView {
        fun getAbstractView(): MainAbstractView = MainAbstractView()
    }

    interface MainView : BaseBookView {
        /**
         * MainPresenter.download calls this on the main thread with whole percentages, once per
         * change.
         */
        fun onDownloadProgressChange(progress: Int)
        fun onDownloadFinish(savePath: String)
        fun onDownloadFail(message: String)
    }

    interface SplashView : BaseBookView {
        fun onUserToken(userToken: UserToken)
        fun onConfig(appConfig: AppConfig)
        fun userStayInfo(userStayInfo: UserStayInfo)
        fun allAdCode(datas: ArrayList<AdCode>)
    }

    interface ADConfigView : BaseBookView {
        fun adPlotByAdCode(result: JsonData<Any>)
        fun buryPoint(result: JsonData<Any>)
    }
}
