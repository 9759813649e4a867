package com.live.appbase.common

import java.io.File

/**
 * A chat-app file, or a category row (resLogo, type "collect"/"photo"/"video"/"emoji"/"voice"/"down").
 */
class WxRes(
    var resFile: File = File(""),
    var resName: String = "",
    var time: Long = 0,
    var resPath: String = "",
    var resLength: Long = 0,
    var resLogo: Int = 0,
    var type: String = "",
    var isSelected: Boolean = false
)
