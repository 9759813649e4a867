/*
 * Each call wraps the one Gson held in CommonUtil in a new Retrofit converter factory.
 */
package com.live.appbase.netreq.load

import com.live.appbase.utils.CommonUtil
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Gson conversion with the app's shared Gson.
 */
object XMSGsonConverterFactory {
    fun create(): Converter.Factory = GsonConverterFactory.create(CommonUtil.gson)
}
