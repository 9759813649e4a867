/*
 * Day-boundary helper in the device's time zone.
 */
package com.live.appbase.utils

import java.util.Calendar

object DateUtils {

    /**
     * Local midnight of the day that holds ms (milliseconds).
     */
    fun getZeroClockTimestamp(ms: Long): Long {
        // The default zone decides the result. For example, 14:30 local time maps to 00:00 of that
        // same day.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = ms
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
}
