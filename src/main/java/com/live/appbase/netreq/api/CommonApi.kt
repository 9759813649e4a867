/*
 * Retrofit interface whose methods each return an RxJava Observable of the JsonData envelope.
 * Callers subscribe through loadResultJD for threading and error handling.
 */
package com.live.appbase.netreq.api

import com.live.appbase.common.AdCode
import com.live.appbase.common.AppConfig
import com.live.appbase.common.UserStayInfo
import com.live.appbase.common.UserToken
import com.live.appbase.netreq.load.JsonData
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * The app server's endpoints. Every answer comes in the JsonData envelope.
 */
interface CommonApi {

    @POST("api/user/deviceLogin")
    fun deviceIdLogin(@Body body: RequestBody): Observable<JsonData<UserToken>>

    @GET("api/config/video")
    fun videoConfig(): Observable<JsonData<AppConfig>>

    /**
     * Here and below, data typed Any is filled by Gson with its generic maps, lists, strings,
     * doubles or booleans rather than app classes.
     */
    @GET("api/ad/plots")
    fun allAdPlot(): Observable<JsonData<Any>>

    @GET("api/user/stayInfo")
    fun userStayInfo(): Observable<JsonData<UserStayInfo>>

    @GET("api/ad/codes")
    fun allAdCode(): Observable<JsonData<ArrayList<AdCode>>>

    /**
     * Each map entry becomes one query parameter, so its keys must match the server's parameter
     * names.
     */
    @GET("api/ad/plot")
    fun adPlotByAdCode(@QueryMap params: HashMap<String, Int>): Observable<JsonData<Any>>

    @POST("api/event/point")
    fun buryPoint(@Body body: RequestBody): Observable<JsonData<Any>>
}
