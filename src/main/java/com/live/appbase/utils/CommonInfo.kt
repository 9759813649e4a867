/*
 * Thin wrapper over the default SPUtils store. Each save writes one key, and each getter reads it
 * back with a default of empty string, false or zero. spUtil, baseUrl and appConfig are fetched
 * again on every access, so they reflect the latest save.
 */
package com.live.appbase.utils

import com.blankj.utilcode.util.SPUtils
import com.live.appbase.common.AppConfig

/**
 * Values kept in the app's default preferences.
 */
object CommonInfo {

    val spUtil: SPUtils
        get() = SPUtils.getInstance()

    val baseUrl: String
        get() = spUtil.getString("baseUrl", "")

    /** Same as getAppConfig(). */
    val appConfig: AppConfig?
        @JvmName("appConfig") get() = getAppConfig()

    /**
     * Read back by the baseUrl property under the same key.
     */
    fun saveBaseUrl(url: String) = spUtil.put("baseUrl", url)

    fun saveUserAgent(userAgent: String) = spUtil.put("userAgent", userAgent)

    fun userAgent(): String = spUtil.getString("userAgent", "")

    fun saveUserToken(token: String) = spUtil.put("userToken", token)

    fun userToken(): String = spUtil.getString("userToken", "")

    fun saveUserId(userId: String) = spUtil.put("userId", userId)

    fun userId(): String = spUtil.getString("userId", "")

    fun saveProtocolFlag(flag: Boolean) = spUtil.put("protocolFlag", flag)

    fun getProtocolFlag(): Boolean = spUtil.getBoolean("protocolFlag", false)

    /**
     * getKeepOffTime returns 0 until this has been called.
     */
    fun saveKeepOffTime(time: Long) = spUtil.put("keepOffTime", time)

    fun getKeepOffTime(): Long = spUtil.getLong("keepOffTime", 0)

    fun saveLockOffNum(num: Int) = spUtil.put("lockOffNum", num)

    /** Same key WiFiCommonInfo reads. */
    fun saveInApp(inApp: Boolean) = spUtil.put("inApp", inApp)

    fun saveShowAdOutNum(num: Int) = spUtil.put("showAdOut", num)

    fun saveShowAdOutTimes(times: Int) = spUtil.put("showAdOutTimes", times)

    /** The AppConfig as JSON. */
    fun saveCommonCont(json: String) = spUtil.put("commonCont", json)

    fun saveAllAdPlot(json: String) = spUtil.put("allAdPlot", json)

    /** The saved AppConfig, or null before the first config arrives. */
    fun getAppConfig(): AppConfig? {
        val json = spUtil.getString("commonCont", "")
        // An empty string means nothing was saved, so null is returned without parsing. Saved text
        // that is not valid JSON makes fromJson throw.
        return if (json.isEmpty()) null else CommonUtil.gson.fromJson(json, AppConfig::class.java)
    }
}
