/*
 * Process-wide cache of Retrofit instances keyed by base URL. Configuration calls clear the cache,
 * so instances built afterwards use the new interceptors or converter. Service objects already
 * created keep their old client. Every method is synchronized on the object, so the list, factory
 * and map change together.
 */
package com.live.appbase.netreq.util

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One Retrofit per base URL with the registered interceptors, converter and RxJava 2 adapter.
 * Changing the interceptors or the converter rebuilds them.
 */
object RetrofitManagerUtils {
    private val interceptors = ArrayList<Interceptor>()
    private var converterFactory: Converter.Factory = GsonConverterFactory.create()
    private val retrofits = HashMap<String, Retrofit>()

    /**
     * Replaces an interceptor of the same class.
     */
    @Synchronized
    fun addInterceptor(interceptor: Interceptor): RetrofitManagerUtils {
        // Matching by class means a second instance of a type replaces the first instead of
        // stacking. The new one goes to the end of the chain.
        interceptors.removeAll { it.javaClass == interceptor.javaClass }
        interceptors.add(interceptor)
        retrofits.clear()
        return this
    }

    @Synchronized
    fun addConverterFactory(factory: Converter.Factory): RetrofitManagerUtils {
        converterFactory = factory
        retrofits.clear()
        return this
    }

    @Synchronized
    fun <T> getInstance(service: Class<T>, baseUrl: String): T {
        // Built only on first use of a URL, with its own OkHttpClient.
        val retrofit = retrofits.getOrPut(baseUrl) {
            val client = OkHttpClient.Builder()
            interceptors.forEach { client.addInterceptor(it) }
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
        }
        return retrofit.create(service)
    }
}
