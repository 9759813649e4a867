/*
 * Turns millisecond timestamps into short Chinese day labels, comparing days by their local
 * midnight through the shared appbase helper.
 */
package com.common.resclean.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateUtils {

    /**
     * Local midnight of the day that holds [ms], in milliseconds.
     */
    fun getZeroClockTimestamp(ms: Long): Long = com.live.appbase.utils.DateUtils.getZeroClockTimestamp(ms)

    /**
     * "今天", "昨天", "MM月dd日" in the current year, else "yyyy年MM月dd日".
     */
    fun getFriendlyTime(ms: Long): String? {
        val day = getZeroClockTimestamp(ms)
        val today = Calendar.getInstance()
        today.timeInMillis = getZeroClockTimestamp(System.currentTimeMillis())
        if (day == today.timeInMillis) return "今天"
        val thisYear = today.get(Calendar.YEAR)
        // Stepping back one calendar day, rather than subtracting 24 hours, keeps yesterday's
        // midnight right across daylight-saving changes. The year is read first because this step
        // can cross into the previous year.
        today.add(Calendar.DAY_OF_MONTH, -1)
        if (day == today.timeInMillis) return "昨天"
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = ms
        val pattern = if (calendar.get(Calendar.YEAR) == thisYear) "MM月dd日" else "yyyy年MM月dd日"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(ms))
    }
}
