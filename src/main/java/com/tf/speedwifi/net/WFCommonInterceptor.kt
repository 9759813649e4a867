/*
 * Rebuilds every outgoing OkHttp request with shared headers before passing it on: the user agent,
 * the stored token and user id when they are non-empty, optional device identifiers, a fixed refer
 * value and an encrypted timestamp. Device identifiers are added only when
 * CommonUtil.isOpenPhoneFlagQX() is true; if that block throws, the catch branch sets oaid and
 * android again but not imei. All debug logging depends on WFCommonUtil.mDebug, and the token is
 * masked there. getNewToken performs a device-id login through its own Retrofit instance and saves
 * the returned token and user id into CommonInfo, where intercept later reads them.
 */
package com.tf.speedwifi.net

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log

import androidx.annotation.RequiresApi

import com.live.appbase.netreq.api.CommonApi
import com.live.appbase.common.UserToken
import com.live.appbase.netreq.load.JsonData
import com.live.appbase.utils.CommonInfo
import com.live.appbase.utils.CommonUtil
import com.live.appbase.utils.Utils
import com.tf.speedwifi.util.WFCommonUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response

import org.json.JSONObject

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class WFCommonInterceptor(var context: Context) : Interceptor {

    private var mContext: Context

    init {
        mContext = context
    }

    @RequiresApi(Build.VERSION_CODES.O)
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // header() replaces any existing value with the same name, so these values override
        // whatever the caller set.
        val newRequest = request.newBuilder()
        newRequest.header("User-Agent", CommonInfo.userAgent())

        // An empty token or user id means the header is omitted rather than sent blank.
        if (!CommonInfo.userToken().isEmpty()) {
            newRequest.header("token", CommonInfo.userToken())
        }
        if (!CommonInfo.userId().isEmpty()) {
            newRequest.header("userId", CommonInfo.userId())
        }
        if(WFCommonUtil.mDebug) {
            Log.i("YOUYATAG", "DDD:CommonInfo.userAgent():" + CommonInfo.userAgent())
            Log.i("YOUYATAG", "DDD:CommonInfo.userToken():" + if (CommonInfo.userToken().isEmpty()) "" else "***")
            Log.i("YOUYATAG", "DDD:CommonInfo.userId():" + CommonInfo.userId())
        }
        if(CommonUtil.isOpenPhoneFlagQX()) {
            try {
                if (!CommonUtil.mOAID.isEmpty()) {
                    newRequest.header("oaid", CommonUtil.mOAID)
                    if (WFCommonUtil.mDebug) Log.i("YOUYATAG", "DDD:oaid:" + CommonUtil.mOAID)
                }

                val androidId =
                    Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                if (WFCommonUtil.mDebug) Log.i("YOUYATAG", "DDD:androidID:" + androidId)
                if (!androidId.isEmpty()) {
                    newRequest.header("android", androidId)
                }
                // imei is added only on this path, with no emptiness check.
                newRequest.header("imei", Utils.getPhoneIMEI(context))
                if (WFCommonUtil.mDebug) Log.i("YOUYATAG", "DDD:imei:" + Utils.getPhoneIMEI(context))
            } catch (e: Exception) {
                // Headers set before the exception stay on the builder; since header() replaces,
                // setting oaid and android again does not duplicate them.
                if (!CommonUtil.mOAID.isEmpty()) {
                    newRequest.header("oaid", CommonUtil.mOAID)
                    if (WFCommonUtil.mDebug) Log.i("YOUYATAG", "DDD:oaid:" + CommonUtil.mOAID)
                }

                val androidId =
                    Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                if (WFCommonUtil.mDebug) Log.i("YOUYATAG", "DDD:androidID:" + androidId)
                if (!androidId.isEmpty()) {
                    newRequest.header("android", androidId)
                }
            }
        }
        newRequest.header("refer", "app-host.example")

        val currentTime =System.currentTimeMillis().toString()
        // The millisecond timestamp is taken per request and sent encrypted with AESKEY, not as
        // plain text.
        val timeStamp = Utils.CBCEncrypt(currentTime, CommonUtil.AESKEY)
        newRequest.header("ts", timeStamp )

        // Only the rebuilt copy is sent; the original request object is untouched.
        return chain.proceed(newRequest.build())

    }

    // Logs in with the device id and stores the returned token and user id
    @RequiresApi(Build.VERSION_CODES.O)
    private fun getNewToken() {
        val currentTime = System.currentTimeMillis().toString() + ""
        val dId = Utils.getDeviceId(mContext)
        // The sign is CBCEncrypt(MD5 of the device id followed by the same timestamp string,
        // AESKEY), and the timestamp is also sent unencrypted.
        val sign = Utils.CBCEncrypt(CommonUtil.string2MD5(dId) + currentTime, CommonUtil.AESKEY)
        val map = JSONObject()
        // Any exception here is swallowed, so the login is still sent with whichever keys were
        // added.
        try {
            map.put("sign", sign)
            map.put("timestamp", currentTime)
        } catch (e: Exception) {

        }

        // The JSON text becomes the request body with media type application/json.
        val body = FormBody.create(MediaType.parse("application/json"), map.toString())

        // No client is passed, so Retrofit uses a default OkHttpClient and this login request does
        // not go through intercept's headers.
        val retrofit = Retrofit.Builder()
                .baseUrl(CommonInfo.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()

        retrofit.create(CommonApi::class.java)
                .deviceIdLogin(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object:DisposableObserver<JsonData<UserToken>>() {
                    override fun onNext(data: JsonData<UserToken>) {
                        // userId is turned into a string by concatenation before it is saved.
                        CommonInfo.saveUserToken(data.data!!.token)
                        CommonInfo.saveUserId("" + data.data!!.userId)
                    }

                    // Errors are ignored, so the previously stored token and user id stay as they
                    // were.
                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }

                })
    }
}
