/*
 * Plain data holder for one media item; imageFile reads and writes through filePath, so the path
 * string is the only stored location.
 */
package com.live.appbase.common

import java.io.File

/**
 * One image or video: time is DATE_ADDED in seconds, imageLength the size in bytes.
 */
class ImageTime(
    var time: Long = 0,
    var thumbPath: String = "",
    var filePath: String = "",
    var fileName: String = "",
    var imageLength: Long = 0,
    var isSelected: Boolean = false
) {
    /**
     * Kept as filePath only, so the object goes through Gson.
     */
    var imageFile: File
        get() = File(filePath)
        set(value) {
            filePath = value.path
        }
}
