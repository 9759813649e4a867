/*
 * Keeps app-wide settings in a companion object, picks the active server URL from mDebug, and
 * reads the current time from a web server's Date header, falling back to the device clock.
 */
package com.tf.speedwifi.util

import com.blankj.utilcode.util.TimeUtils
import com.live.appbase.utils.CommonUtil

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import java.util.Date

class WFCommonUtil : CommonUtil() {
    init {
        // Runs on every construction, passing the app folder name to CommonUtil.
        setAPPPATH("LightWF")
    }
    companion object {
        var mDebug: Boolean = false
        var appVersion: String = "V1.0.0"
        var appCode: Int = 1
        var baseCUrl: String = "http://203.0.113.1:8081/"  //正式
        var baseCUrlT: String = "http://203.0.113.2:8500/" //测试
        /**
         * Evaluated once when the companion initialises, so changing mDebug later leaves baseUrl
         * unchanged.
         */
        var baseUrl = if (mDebug) baseCUrlT else baseCUrl
        var baiDuVideoAppId: String = "YOUR_BAIDU_APP_ID"
        var appSideTime: Int = 3000
        var cacheCount: Int = 0

        /**
         * 获取网络时间
         */
        fun getNetTime(): Long {
            var time: Long
            try {
                val ut = URL("http://www.ntsc.ac.cn")// 取得资源对象
                val uc: URLConnection = ut.openConnection()// 生成连接对象
                uc.readTimeout = 10000
                uc.connectTimeout = 10000
                uc.connect() // 发出连接

                // Date header in epoch milliseconds, or 0 when the response has none.
                val ld = uc.date // 取得网站日期时间
                (uc as HttpURLConnection).disconnect()
                time = TimeUtils.date2Millis(Date(ld))

            } catch (e: Exception) {
                time = TimeUtils.date2Millis(Date())
            }

            return time
        }
    }
}
