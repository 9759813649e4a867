/*
 * Runs the app's splash screen. It gates first use behind a privacy dialog, then records
 * permission state, builds and saves a user-agent string, and asks the presenter for the app
 * config. When the config arrives, a device with no stored token logs in with an encrypted device
 * id; a device with a token goes straight to the splash-ad step, and the login callback also leads
 * there. The splash-ad step waits SHOW_TIME ms, then requests all ad codes. Their callback opens
 * MainActivity unless the launch intent carries appIn 1, and finishes this screen. Pause and
 * resume set or clear the lifecycle flags.
 */
package com.tf.speedwifi.ui.activity

import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.baidu.mobads.sdk.api.MobadsPermissionSettings
import com.baidu.mobstat.StatService
import com.bytedance.applog.GameReportHelper
import com.common.resclean.utils.CleanCommonUtil
import com.kingja.loadsir.core.LoadSir
import com.live.appbase.base.NBaseMVPActivity
import com.live.appbase.common.AdCode
import com.live.appbase.common.AppConfig
import com.live.appbase.common.UserStayInfo
import com.live.appbase.common.UserToken
import com.live.appbase.netreq.load.XMSGsonConverterFactory
import com.live.appbase.netreq.util.RetrofitManagerUtils
import com.live.appbase.presenter.MainAbstractView
import com.live.appbase.utils.CommonInfo
import com.live.appbase.utils.CommonUtil
import com.live.appbase.utils.DateUtils
import com.live.appbase.utils.Utils
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tf.speedwifi.R
import com.tf.speedwifi.net.WFApiPresenter
import com.tf.speedwifi.net.WFCommonInterceptor
import com.tf.speedwifi.ui.dialog.PrivacyDialogFragment
import com.tf.speedwifi.util.WFCommonUtil
import com.tf.speedwifi.util.WiFiCommonInfo
import java.util.ArrayList

/**
 * The activity is its own SplashView, so the presenter's callbacks (userStayInfo, onConfig,
 * onUserToken, allAdCode) all arrive on this instance and drive the flow forward.
 */
class SplashActivity : NBaseMVPActivity<WFApiPresenter, MainAbstractView.SplashView>(), MainAbstractView.SplashView {
    override fun getLayoutId(): Int = R.layout.activity_splash


    /**
     * Passed to postDelayed, so the unit is milliseconds: entryApp runs 10 ms after loadSplashAd
     * posts it.
     */
    private val SHOW_TIME: Long = 10
    var isADClickFlag: Boolean = false
    var isADShowFlag: Boolean = false
    var isPauseFlag: Boolean = false
    var isADSkipFlag: Boolean = false
    var isADTimeOverFlag: Boolean = false
    var isLongFlag: Boolean = false
    /**
     * Set to true just before the only call to loadSplashAd and never cleared. The ad step
     * therefore runs at most once per activity instance, even if both onConfig and onUserToken
     * reach it.
     */
    var isVADLoadFlag = false

    private val rxPermission by lazy {
        RxPermissions(this)
    }

    var mAppConfig: AppConfig? = null

    override fun initPresenter() {
        setPresenter(WFApiPresenter())
    }

    /**
     * Until the protocol flag is saved as true, the privacy dialog blocks startup. Accepting
     * stores the flag, asks for READ_PHONE_STATE and then continues to dataInfoLoad. Declining
     * stores false and closes the activity, so the dialog appears again on the next launch.
     */
    override fun init(savedInstanceState: Bundle?) {
        Utils.hideBottomUIMenu(window)
        WiFiCommonInfo.saveInApp(true)
        Log.i("SASDK", "DDDD:============:getProtocolFlag:" + CommonInfo.getProtocolFlag())
        if (!CommonInfo.getProtocolFlag()) {
            privacyDialogFragment = PrivacyDialogFragment(object : PrivacyDialogFragment.OnClickerInterface {
                override fun confirm() {
                    privacyDialogFragment!!.dismiss()
                    CommonInfo.saveProtocolFlag(true)
                    rxPermission.request(
                            Manifest.permission.READ_PHONE_STATE
                    ).subscribe {
                        Log.i("AppQXFlag", "DDD::onNext::" + it)
                        // The grant result is handed to CleanCommonUtil, whether the permission
                        // was allowed or denied; startup continues either way.
                        CleanCommonUtil.setAppUserQXFlag(it)
                        // The subscription callback is not assumed to be on the main thread. The 1
                        // ms post defers dataInfoLoad to a later pass of the main looper instead
                        // of running it inside the callback.
                        runOnUiThread {
                            findViewById<ImageView>(R.id.splash_tag).postDelayed({
                                dataInfoLoad()
                            }, 1)
                        }
                    }

                }

                override fun unConfirm() {
                    CommonInfo.saveProtocolFlag(false)
                    finish()
                }

            })
            privacyDialogFragment!!.show(supportFragmentManager, "privice")

        } else {
            dataInfoLoad()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.i("YOUYATAGS", "DDD:R--isADClickFlag:" + isADClickFlag)
        Log.i("YOUYATAGS", "DDD:R--isPauseFlag:" + isPauseFlag)
        Log.i("YOUYATAGS", "DDD:R--isADTimeOverFlag:" + isADTimeOverFlag)
        // The click flag is always reset on return. isPauseFlag is cleared only when
        // isADTimeOverFlag is false, so a pause that happened after time-over stays recorded.
        isADClickFlag = false
        if (isADTimeOverFlag) {

        } else {
            isPauseFlag = false
        }

    }

    /**
     * Registers the interceptor and Gson converter on RetrofitManagerUtils; dataInfoLoad calls
     * this before any presenter request is posted.
     */
    fun initNet() {
        RetrofitManagerUtils.addInterceptor(WFCommonInterceptor(this)).addConverterFactory(XMSGsonConverterFactory.create())
        LoadSir.beginBuilder().commit()
    }


    fun dataInfoLoad() {
        // This start time is read back as appBGTime in onConfig and onUserToken to measure how
        // long startup has taken.
        CommonUtil.setAppBGTime(System.currentTimeMillis())
        CommonUtil.setSendTimeDAppFlag(true)
        // Dates are compared by their midnight timestamps. A stored time of yesterday 23:00
        // against now at 08:00 gives different midnights, so the keep-off time becomes now and the
        // lock-off count goes back to 0.
        if (DateUtils.getZeroClockTimestamp(CommonInfo.getKeepOffTime()) != DateUtils.getZeroClockTimestamp(System.currentTimeMillis())) {
            CommonInfo.saveKeepOffTime(System.currentTimeMillis())
            CommonInfo.saveLockOffNum(0)
        }

        val openPhoneFlag = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
        val openCamera = (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
        var openLocalSettings = (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        var openLocal2Settings = (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        var openLoadExternalSettings = (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        // The combined flag is true only when phone state, camera and read-external-storage are
        // all granted; if it is false, the current time is saved as the QX time.
        CommonUtil.setOpenStorageFlagQX(openCamera && openLoadExternalSettings && openPhoneFlag)
        if (!CommonUtil.isOpenStorageFlagQX()) {
            WiFiCommonInfo.saveQXTime(System.currentTimeMillis())
        }

        // The Baidu statistics SDK is told it is authorized only when that same combined flag is
        // true.
        if (CommonUtil.isOpenStorageFlagQX()) {
            StatService.setAuthorizedState(this, true)
        } else {
            StatService.setAuthorizedState(this, false)
        }

        // 允许sdk 读取设备标识和应用列表
        MobadsPermissionSettings.setPermissionReadDeviceID(true)
        MobadsPermissionSettings.setPermissionAppList(true)

        Log.i("SASDK", "DDDD:============:userStayInfo:")
        initNet()

        try {
            Log.i("SASDK", "DDDD:============:KsAdSDK:")
        } catch (e: Exception) {
            initNet()
        }

        val deviceId: String = Utils.getDeviceId(this)
        val enCodeId = CommonUtil.string2MD5(deviceId)
        val channel = getString(R.string.app_channel_ua)
        // The user agent has six comma-separated parts: "SPEEDWF_" plus channel, app version,
        // "Android" plus OS version, "Android", channel again, and the MD5 of the device id. It is
        // saved before the config request reads it back.
        val userAgent = "SPEEDWF_$channel,${WFCommonUtil.appVersion},Android${Utils.getSystemVersion()},Android,$channel,$enCodeId"
        CommonInfo.saveUserAgent(userAgent)

        Log.i("SASDK", "DDDD:============:channel:")
        CommonInfo.saveBaseUrl(WFCommonUtil.baseUrl)


        // The config request is posted 80 ms later on the splash_tag view, using the stored agent,
        // token and user id; this activity is passed for both trailing arguments.
        findViewById<ImageView>(R.id.splash_tag).postDelayed({
            presenter.videoConfig(CommonInfo.userAgent(), CommonInfo.userToken(), CommonInfo.userId(), this@SplashActivity, this@SplashActivity)
        }, 80)

        Log.i("SASDK", "DDDD:============:MCSJAdManagerHolder:")

    }

    /**
     * Assigned in init only when the protocol flag is false; the dialog callbacks use !! because
     * init assigns it before showing the dialog.
     */
    private var privacyDialogFragment: PrivacyDialogFragment? = null

    override fun onPause() {
        super.onPause()
        isPauseFlag = true
    }

    /**
     * Marks the splash as skipped and asks for the ad codes; the allAdCode callback then calls
     * entryAppM.
     */
    fun entryApp() {
        Log.i("YOUYATAG-CSJAd", "IReward-entryApp-D")
        isADSkipFlag = true
        presenter.allAdCode(this, this)
    }

    fun entryAppM() {
        CommonInfo.saveInApp(true)
        // A missing extra reads as 0. With appIn 1, no MainActivity is started and the activity
        // only finishes; any other value starts MainActivity first.
        var appIn = intent.getIntExtra("appIn", 0)
        Log.i("GDTDDDDD", "DDDDD:entryAppM:appIn:" + appIn)

        if (appIn == 1) {

        } else {
            CommonUtil.setSendTimeDAppFlag(true)
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
        }

        finish()
    }


    companion object {


    }


    /**
     * Logs the stay values and requests the config again with the stored credentials; any
     * exception is caught and dropped.
     */
    override fun userStayInfo(userStayInfo: UserStayInfo) {
        try {
            if (CommonUtil.getMDebug()) {
            } else {
                val nextDayStay = userStayInfo.nextDayStay
            }

            if (CommonUtil.getMDebug()) {
            } else {
                val weekDayStay = userStayInfo.weekDayStay
            }

            Log.i("DDDDMM", "DDD:nextDayStay:" + userStayInfo.nextDayStay)
            Log.i("DDDDMM", "DDD:weekDayStay:" + userStayInfo.weekDayStay)
            presenter.videoConfig(CommonInfo.userAgent(), CommonInfo.userToken(), CommonInfo.userId(), this@SplashActivity, this@SplashActivity)

        } catch (e: Exception) {

        }


    }

    /**
     * Persists the ad-out count and times, the whole config serialized, and the ad list as JSON.
     * An empty stored token then leads to device login, and any other token leads to the splash-ad
     * step.
     */
    override fun onConfig(appConfig: AppConfig) {
        this.mAppConfig = appConfig
        CommonUtil.setShareUrl("")

        CommonInfo.saveShowAdOutNum(appConfig.showAdOut)
        CommonInfo.saveShowAdOutTimes(appConfig.showAdOutTimes)
        CommonInfo.saveCommonCont(CommonUtil.entity2String(mAppConfig))
        CommonInfo.saveAllAdPlot(CommonUtil.gson.toJson(mAppConfig!!.allAdInfoList))

        if (CommonInfo.userToken().length == 0) {
            var inviteId = 0
            try {
                val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // Clipboard text such as "yw-invite-42" splits on "-" into three parts, so
                // inviteId becomes 42. An empty clipboard, a missing third part or non-numeric
                // text throws, is caught, and leaves inviteId at 0.
                var addStr = cm.primaryClip!!.getItemAt(0).coerceToText(this).toString()
                if (addStr.startsWith("yw-invite-")) {
                    val array = addStr.split("-")
                    inviteId = array[2].toInt()
                }
            } catch (e: Exception) {

            }

            Log.i("YOUYATAG", "DDD::inviteId::" + inviteId)
            val time = System.currentTimeMillis().toString()
            // The login payload is the device-id MD5 with the current millisecond time appended,
            // encrypted by CBCEncrypt with CommonUtil's key; the same time string is also sent as
            // its own argument.
            var enCodeId = CommonUtil.string2MD5(Utils.getDeviceId(this)) + time
            val encryptEnCode = Utils.CBCEncrypt(enCodeId, CommonUtil.getAESKEY())

            presenter.deviceIdLogin(encryptEnCode, inviteId, "", time, this, this)
        } else {

            var appBGTime = CommonUtil.getAppBGTime()
            var appIn = intent.getIntExtra("appIn", 0)
            Log.i("TimeDownService", "VVVV:appBGTime==========:" + appBGTime)
            Log.i("TimeDownService", "VVVV:appIn==========:" + appIn)
            // appBGTime was set to the current time in dataInfoLoad, so bgRunTime is the time
            // since then. For example, 3000 ms is under 10 * 1000. All three branches reach the
            // same guarded loadSplashAd call.
            if (appBGTime <= 0 && appIn != 1) {
                if (!isVADLoadFlag) {
                    isVADLoadFlag = true
                    loadSplashAd()
                }
            } else {
                var bgRunTime = System.currentTimeMillis() - appBGTime
                Log.i("TimeDownService", "VVVV:appBGTime==========:" + appBGTime)
                Log.i("TimeDownService", "VVVV:bgRunTime==========:" + bgRunTime)
                Log.i("TimeDownService", "VVVV:bgRunTime-SEC==========:" + (bgRunTime >= 10 * 1000))
                if (bgRunTime < 10 * 1000 && appIn != 1) {
                    if (!isVADLoadFlag) {
                        isVADLoadFlag = true
                        loadSplashAd()
                    }
                } else {
                    Log.i("DDDDMM", "DDD:onCSJRewardVideoAdLoad:isVADLoadFlag:" + isVADLoadFlag)
                    if (!isVADLoadFlag) {
                        isVADLoadFlag = true
                        loadSplashAd()
                    }

                }
            }

        }


    }

    override fun onUserToken(userToken: UserToken) {

        try {
            Log.i("DDDDMM", "DDD:versioonUserTokenrvice:")
            if (CommonUtil.getMDebug()) {
            } else {
                val isNewUser = userToken.isNewUser
            }
        } catch (e: Exception) {

        }

        // Reports a login registration event, then stores the token and user id so later requests
        // send them. The same appBGTime and appIn branching then leads to loadSplashAd.
        GameReportHelper.onEventRegister("login", true)
        CommonInfo.saveUserToken(userToken.token)
        CommonInfo.saveUserId(userToken.userId.toString())
        var appBGTime = CommonUtil.getAppBGTime()

        var bgRunTime = System.currentTimeMillis() - appBGTime
        var appIn = intent.getIntExtra("appIn", 0)
        Log.i("TimeDownService", "VVVV:appLoginBGTime==========:" + appBGTime)
        Log.i("TimeDownService", "VVVV:appLoginIn==========:" + appIn)
        if (appBGTime <= 0 && appIn != 1) {
            if (!isVADLoadFlag) {
                isVADLoadFlag = true
                loadSplashAd()
            }
        } else {
            Log.i("TimeDownService", "VVVV:appBGTime==========:" + appBGTime)
            Log.i("TimeDownService", "VVVV:bgRunTime==========:" + bgRunTime)
            Log.i("TimeDownService", "VVVV:bgRunTime-SEC==========:" + (bgRunTime >= 10 * 1000))
            if (bgRunTime < 10 * 1000 && appIn != 1) {
                if (!isVADLoadFlag) {
                    isVADLoadFlag = true
                    loadSplashAd()
                }
            } else {
                Log.i("DDDDMM", "DDD:onCSJRewardVideoAdLoad:isVADLoadFlag:" + isVADLoadFlag)
                if (!isVADLoadFlag) {
                    isVADLoadFlag = true
                    loadSplashAd()
                }

            }


        }


    }

    /**
     * The ad code list is not read here; receiving it is enough to leave the splash screen through
     * entryAppM.
     */
    override fun allAdCode(datas: ArrayList<AdCode>) {
        entryAppM()
    }


    private fun loadSplashAd() {

        // Posting on the splash_tag view runs entryApp on the main thread after SHOW_TIME ms.
        findViewById<ImageView>(R.id.splash_tag).postDelayed({
            entryApp()
        }, SHOW_TIME)


    }


}
