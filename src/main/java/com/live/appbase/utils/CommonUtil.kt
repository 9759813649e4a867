/*
 * Process-wide helpers and state kept in a companion object: a shared Gson, small flags and values
 * set by other code, and lookups for status bar height, MD5 text and the version code. The private
 * fields live only in memory, so a new process starts them again at their defaults.
 */
package com.live.appbase.utils

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.google.gson.Gson
import java.security.MessageDigest
import com.blankj.utilcode.util.Utils as AppUtils

open class CommonUtil {
    companion object {
        /** Key (and IV) for Utils.CBCEncrypt. */
        const val AESKEY = "Wf7eWw7dBf4Pr1Mu"

        /**
         * JvmField exposes gson as a static field for Java callers, alongside getGson().
         */
        @JvmField
        val gson = Gson()

        /** The device's OAID, "" when unknown. */
        var mOAID: String = ""

        private var appPath = ""
        private var appBGTime = 0L
        private var sendTimeDAppFlag = false
        private var openStorageFlagQX = false
        private var shareUrl = ""

        fun getAESKEY(): String = AESKEY

        fun getGson(): Gson = gson

        fun getStatusBarHeight(context: Context): Int {
            // Looks up the platform's own dimension by name and gives 0 when the resource is
            // absent.
            val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
        }

        /** Lower-case hex MD5 of the UTF-8 bytes. */
        fun string2MD5(text: String): String =
            MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }

        /**
         * A null entity gives the text null, as Gson writes it.
         */
        fun entity2String(entity: Any?): String = gson.toJson(entity)

        /** Release build: no debug output. */
        fun getMDebug(): Boolean = false

        /** Name of the app's file folder. */
        fun setAPPPATH(path: String) {
            appPath = path
        }

        /**
         * Kept in memory only, so getAppBGTime returns 0 until this is called in the current
         * process.
         */
        fun setAppBGTime(time: Long) {
            appBGTime = time
        }

        fun getAppBGTime(): Long = appBGTime

        fun setSendTimeDAppFlag(flag: Boolean) {
            sendTimeDAppFlag = flag
        }

        fun setOpenStorageFlagQX(flag: Boolean) {
            openStorageFlagQX = flag
        }

        fun isOpenStorageFlagQX(): Boolean = openStorageFlagQX

        /** Nothing turns this on, so the device identifiers are not sent. */
        fun isOpenPhoneFlagQX(): Boolean = false

        fun setShareUrl(url: String) {
            shareUrl = url
        }

        /** The installed version code. */
        fun getAppCode(): Int {
            val app = AppUtils.getApp()
            // Reads the long version code from the app's own package info and narrows it to Int.
            return PackageInfoCompat.getLongVersionCode(app.packageManager.getPackageInfo(app.packageName, 0)).toInt()
        }
    }
}
