/*
 * Holds the result the server returns for a device login.
 */
package com.live.appbase.common

class UserToken(
    var token: String = "",
    var userId: Int = 0,
    var isNewUser: Boolean = false
)
