/*
 * Keeps a few app-wide values: a settable integer held only in memory, a read-only view of
 * WFCommonUtil.cacheCount, and three boolean flags stored in SPUtils' default preferences. The
 * flags read false until first set, and each setter overwrites its key.
 */
package com.common.resclean.utils

import com.blankj.utilcode.util.SPUtils
import com.tf.speedwifi.util.WFCommonUtil

class CleanCommonUtil {
    companion object {
        /** Code of the side prompt last shown, sent on "app.side.type". */
        var appSideEnum: Int = 0

        /** Size freed by the last cache clean, in KB. */
        val cacheCount: Int
            get() = WFCommonUtil.cacheCount

        /**
         * Keys are plain strings; renaming one loses the value already saved under the old key.
         */
        fun setAppUserQXFlag(flag: Boolean) {
            SPUtils.getInstance().put("appUserQXFlag", flag)
        }

        fun getAppUserQXFlag(): Boolean {
            return SPUtils.getInstance().getBoolean("appUserQXFlag", false)
        }

        fun setNoticeQXFlag(flag: Boolean) {
            SPUtils.getInstance().put("noticeQXFlag", flag)
        }

        fun getNoticeQXFlag(): Boolean {
            return SPUtils.getInstance().getBoolean("noticeQXFlag", false)
        }

        fun setWapperSettingFlag(flag: Boolean) {
            SPUtils.getInstance().put("wapperSettingFlag", flag)
        }

        fun getWapperSettingFlag(): Boolean {
            return SPUtils.getInstance().getBoolean("wapperSettingFlag", false)
        }
    }
}
