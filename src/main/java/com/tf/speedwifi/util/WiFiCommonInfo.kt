/*
 * Persists small flags, counters and timestamps as key-value pairs through SPUtils, with one
 * save/get pair per key. Getters return 0 or false when a key was never written.
 */
package com.tf.speedwifi.util

import com.blankj.utilcode.util.SPUtils
import com.live.appbase.utils.CommonInfo

object WiFiCommonInfo {

    /**
     * Stored in the shared CommonInfo store, not in this object's WFCommonInfo file, so getInApp
     * must read from that same store.
     */
    fun saveInApp(cont: Boolean) {
        CommonInfo.spUtil.put("inApp", cont)
    }

    fun getInApp(): Boolean {
        return CommonInfo.spUtil.getBoolean("inApp", false)
    }

    fun saveQXTime(cont: Long) {
        spUtil.put("signQXTime", cont)
    }

    fun getQXTime(): Long {
        return spUtil.getLong("signQXTime", 0)
    }

    fun saveSideWTime(cont: Long) {
        spUtil.put("sideWTime", cont)
    }

    fun getSideWTime(): Long {
        return spUtil.getLong("sideWTime", 0)
    }

    fun saveQXLTime(cont: Long) {
        spUtil.put("signQXLTime", cont)
    }

    fun getQXLTime(): Long {
        return spUtil.getLong("signQXLTime", 0)
    }

    fun saveCleanTime(cont: Long) {
        spUtil.put("cleanTime", cont)
    }

    fun getCleanTime(): Long {
        return spUtil.getLong("cleanTime", 0)
    }

    fun saveWFConnSum(cont: Int) {
        spUtil.put("wFConnSum", cont)
    }

    fun getWFConnSum(): Int {
        return spUtil.getInt("wFConnSum", 0)
    }

    fun saveWFConnFlag(cont: Boolean) {
        spUtil.put("wFConnFlag", cont)
    }

    fun getWFConnFlag(): Boolean {
        return spUtil.getBoolean("wFConnFlag", false)
    }


    /**
     * Opened lazily on first access, so the file is not touched until a save or get runs.
     */
    val spUtil: SPUtils by lazy {
        SPUtils.getInstance("WFCommonInfo")
    }

}
