/*
 * Issues the app's network calls through a CommonApi instance that
 * RetrofitManagerUtils.getInstance builds for the current CommonInfo.baseUrl. Each request goes
 * through loadResultJD, which hands results to a splash or ad-config view. Every method first
 * checks Utils.isWifiProxy and may overwrite the stored base URL before that URL is read. Requests
 * send a JSON body, a parameter map or nothing. Three methods react to a 401 error with a signed
 * device login through deviceIdLoginE, which stores the returned token and user id and then reruns
 * the method that failed.
 */
package com.tf.speedwifi.net

import android.content.Context
import android.util.Log
import com.live.appbase.base.YXBaseMvpView
import com.live.appbase.netreq.api.CommonApi
import com.live.appbase.netreq.load.loadResultJD
import com.live.appbase.netreq.util.RetrofitManagerUtils.getInstance
import com.live.appbase.presenter.ApiPresenter
import com.live.appbase.presenter.MainAbstractView
import com.live.appbase.utils.CommonInfo
import com.live.appbase.utils.CommonUtil
import com.live.appbase.utils.Utils
import okhttp3.FormBody
import okhttp3.MediaType
import org.json.JSONObject

/**
 * Subclass of ApiPresenter; the disposables handed to every loadResultJD call are not declared in
 * this class.
 */
class WFApiPresenter : ApiPresenter() {


    /**
     * 设备登录
     */
    fun deviceIdLogin(
        sign: String, inviterId: Int, channel: String, timestamp: String,
        view: MainAbstractView.SplashView,
        context: Context,
    ) {

        // This check runs before getInstance reads CommonInfo.baseUrl below, so when a Wi-Fi proxy
        // is detected the request is built with the overwritten value; every request method here
        // opens with the same check.
        if (Utils.isWifiProxy(context)) {
            CommonInfo.saveBaseUrl("")
        }

        // The four login fields go into one JSON object, and its text becomes the request body
        // sent with the application/json media type.
        val obj = JSONObject()
        try {
            obj.put("sign", sign)
            obj.put("inviterId", inviterId)
            obj.put("channel", channel)
            obj.put("timestamp", timestamp)

        } catch (e: Exception) {
        }

        val requestBody = FormBody.create(
            MediaType.parse("application/json"),
            obj.toString()
        )


        // The cast to YXBaseMvpView throws at run time if the given view does not implement it. On
        // success the server result goes straight to view.onUserToken, and unlike deviceIdLoginE
        // nothing is stored here.
        getInstance(
            CommonApi::class.java,
            CommonInfo.baseUrl
        ).deviceIdLogin(requestBody).loadResultJD(
            disposables,
            view as YXBaseMvpView,
            { result ->
                view.onUserToken(result)
            },
            { },
            {
                //异常
                false
            }
        )
    }


    /**
     * Device login used to recover from a 401: instead of reporting to the view, it takes a
     * retryApi callback that repeats the failed request.
     */
    fun deviceIdLoginE(
        context: Context,
        sign: String, inviterId: Int, channel: String, timestamp: String,
        view: MainAbstractView.SplashView,
        retryApi: () -> Unit
    ) {
        if (Utils.isWifiProxy(context)) {
            CommonInfo.saveBaseUrl("")
        }

        val obj = JSONObject()
        try {
            obj.put("sign", sign)
            obj.put("inviterId", inviterId)
            obj.put("channel", channel)
            obj.put("timestamp", timestamp)
        } catch (e: Exception) {
        }

        val requestBody = FormBody.create(
            MediaType.parse("application/json"),
            obj.toString()
        )


        getInstance(
            CommonApi::class.java,
            CommonInfo.baseUrl
        ).deviceIdLogin(requestBody).loadResultJD(
            disposables,
            view as YXBaseMvpView,
            { result ->
                //可以重发接口了
                CommonInfo.saveUserToken(result.token)
                // Token and user id are saved before retryApi runs, so the stored values are in
                // place when the failed request is repeated; the user id is turned into text, so
                // 42 is saved as "42".
                CommonInfo.saveUserId("" + result.userId)
                //重发接口
                retryApi.invoke()
            },
            { },
            {
                //异常
                false
            }
        )
    }


    /**
     * 当前设备匹配的广告配置
     */
    fun videoConfig(
        userAgent: String,
        token: String,
        userId: String, view: MainAbstractView.SplashView,
        context: Context
    ) {

        // Both log lines use the tag DDDD, reporting the proxy check and then the base URL that
        // getInstance will use.
        Log.i("DDDD", "DDD:isWifiProxy:" + Utils.isWifiProxy(context))
        if (Utils.isWifiProxy(context)) {
            CommonInfo.saveBaseUrl("")
        }

        Log.i("DDDD", "DDD:baseUrl:" + CommonInfo.baseUrl)

        // On success the config result is forwarded to view.onConfig; the error callback only
        // returns false.
        getInstance(
            CommonApi::class.java,
            CommonInfo.baseUrl
        ).videoConfig().loadResultJD(
            disposables,
            view as YXBaseMvpView,
            { result ->
                view.onConfig(result)
            },
            { },
            {
                //异常
                false
            }
        )
    }

    /**
     * 获取全部的广告位配置
     */
    fun allAdPlot(context: Context, view: MainAbstractView.SplashView) {
        if (Utils.isWifiProxy(context)) {
            CommonInfo.saveBaseUrl("")
        }

        // The success result is ignored, so this call matters only through its error path, which
        // recovers from a 401.
        getInstance(
            CommonApi::class.java,
            CommonInfo.baseUrl
        ).allAdPlot().loadResultJD(
            disposables,
            view as YXBaseMvpView,
            { result ->
            },
            { },
            {

                //如果未登录需要动态加密
                if (it.code == 401) {
                    // The timestamp is the current time in milliseconds as decimal text, and the
                    // same string is mixed into the sign and also sent as the login's timestamp
                    // field.
                    val timestamp: String = "" + System.currentTimeMillis();
                    val deviceId: String = Utils.getDeviceId(context)
                    // The sign input is the MD5 of the device id with the timestamp appended, then
                    // encrypted with CommonUtil.AESKEY.
                    val sign: String = Utils.CBCEncrypt(CommonUtil.string2MD5(deviceId) + timestamp, CommonUtil.AESKEY)
                    // Logs in with inviterId 0 and an empty channel; the trailing lambda is
                    // retryApi, which calls allAdPlot again once the new token is saved.
                    deviceIdLoginE(
                        context,
                        sign,
                        0, "", timestamp,
                        view
                    ) {
                        allAdPlot(context, view)
                    }
                }
                //异常
                true
            }
        )
    }

    fun userStayInfo(context: Context, view: MainAbstractView.SplashView) {
        if (Utils.isWifiProxy(context)) {
            CommonInfo.saveBaseUrl("")
        }

        // Successful stay info goes to view.userStayInfo; this call and buryPoint are the two that
        // pass the extra true, false flags to loadResultJD.
        getInstance(
            CommonApi::class.java,
            CommonInfo.baseUrl
        ).userStayInfo().loadResultJD(
            disposables,
            view as YXBaseMvpView,
            { result ->
                view.userStayInfo(result)
            },
            { },
            {
                //如果未登录需要动态加密
                if (it.code == 401) {
                    // Same 401 recovery as allAdPlot: a device login signed with the current time,
                    // after which the retry callback calls userStayInfo again.
                    val timestamp: String = "" + System.currentTimeMillis();
                    val deviceId: String = Utils.getDeviceId(context)
                    val sign: String = Utils.CBCEncrypt(CommonUtil.string2MD5(deviceId) + timestamp, CommonUtil.AESKEY)
                    deviceIdLoginE(
                        context,
                        sign,
                        0, "", timestamp,
                        view
                    ) {
                        userStayInfo(context, view)
                    }
                }
                //异常
                true
            },
            true, false
        )
    }

    /**
     * 获取adCode列表
     */
    fun allAdCode(context: Context, view: MainAbstractView.SplashView) {
        if (Utils.isWifiProxy(context)) {
            CommonInfo.saveBaseUrl("")
        }

        // The result goes to view.allAdCode, and the second callback is empty.
        getInstance(
            CommonApi::class.java,
            CommonInfo.baseUrl
        ).allAdCode().loadResultJD(
            disposables,
            view as YXBaseMvpView,
            { result ->
                view.allAdCode(result)
            },
            {

            },
            {

                //如果未登录需要动态加密
                if (it.code == 401) {
                    // Same signing as in allAdPlot, with allAdCode rerun once deviceIdLoginE has
                    // stored the new token.
                    val timestamp: String = "" + System.currentTimeMillis();
                    val deviceId: String = Utils.getDeviceId(context)
                    val sign: String = Utils.CBCEncrypt(CommonUtil.string2MD5(deviceId) + timestamp, CommonUtil.AESKEY)
                    deviceIdLoginE(
                        context,
                        sign,
                        0, "", timestamp,
                        view
                    ) {
                        allAdCode(context, view)
                    }
                }
                //异常
                true
            }
        )
    }

    fun reqAdPlotByAdCode(
        adCode: Int,
        view: MainAbstractView.ADConfigView, context: Context
    ) {
        // adCode is sent as the single entry of a parameter map rather than as a JSON body.
        val params = HashMap<String, Int>()
        params.put("adCode", adCode)

        if (Utils.isWifiProxy(context)) {
            CommonInfo.saveBaseUrl("")
        }
        getInstance(
            CommonApi::class.java,
            CommonInfo.baseUrl
        ).adPlotByAdCode(params).loadResultJD(
            disposables,
            view as YXBaseMvpView,
            { result ->
            },
            {
                // The view hears about this request only through the second callback and the error
                // callback, which both forward their argument to adPlotByAdCode; the success
                // callback does nothing.
                view.adPlotByAdCode(it)
            },
            {
                view.adPlotByAdCode(it)
                //异常
                false
            }
        )
    }


    /**
     * 视频广告上报
     */
    fun buryPoint(
        adCode: Int,
        adId: String,
        adPlat: Int,
        eventCode: Int,
        eventSource: String,
        eventaction: Int,
        stayTime: Long,
        sign: String,
        timestamp: Long,
        view: MainAbstractView.ADConfigView,
        context: Context,
    ) {
        if (Utils.isWifiProxy(context)) {
            CommonInfo.saveBaseUrl("")
        }

        // Nine event fields form the JSON body; unlike the login body, timestamp is a Long here,
        // so it is written as a JSON number, not a string.
        val obj = JSONObject()
        try {
            obj.put("adCode", adCode)
            obj.put("adId", adId)
            obj.put("adPlat", adPlat)
            obj.put("eventCode", eventCode)
            obj.put("stayTime", stayTime)
            obj.put("eventSource", eventSource)
            obj.put("eventaction", eventaction)
            obj.put("sign", sign)
            obj.put("timestamp", timestamp)
        } catch (e: Exception) {
        }

        val requestBody = FormBody.create(
            MediaType.parse("application/json"),
            obj.toString()
        )

        getInstance(
            CommonApi::class.java,
            CommonInfo.baseUrl
        ).buryPoint(requestBody).loadResultJD(
            disposables,
            view as YXBaseMvpView,
            { result ->
            },
            {
                // Report outcomes reach the view through view.buryPoint from the second callback,
                // while the error callback returns false without notifying the view.
                view.buryPoint(it)
            },
            {
                false
            },
            true, false
        )
    }

    companion object
}
