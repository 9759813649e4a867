package com.live.appbase.netreq.load

/**
 * The server's answer envelope; code 200 means success.
 */
class JsonData<T>(
    var code: Int = 0,
    var msg: String? = null,
    var data: T? = null
)
