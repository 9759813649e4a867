package com.live.appbase.common

/**
 * The server's app configuration; apkUrl is where the update APK is downloaded from.
 */
class AppConfig(
    var showAdOut: Int = 0,
    var showAdOutTimes: Int = 0,
    var allAdInfoList: ArrayList<Any>? = null,
    var needUpdateVersion: Int = 0,
    var updateDesc: String = "",
    var forceUpdate: Int = 0,
    var appDes: String = "",
    var apkUrl: String = ""
)
