/*
 * A mutable pair of an integer code and its name.
 */
package com.live.appbase.common

class AdCode(
    var adCode: Int = 0,
    var adName: String = ""
)
