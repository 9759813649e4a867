package com.live.appbase.common

/**
 * The images of one day.
 */
class ImageTimes(
    var time: Long = 0,
    var imageTimes: ArrayList<ImageTime> = ArrayList()
)
