/*
 * Holds two stay counts returned by the userStayInfo endpoint.
 */
package com.live.appbase.common

class UserStayInfo(
    var nextDayStay: Int = 0,
    var weekDayStay: Int = 0
)
