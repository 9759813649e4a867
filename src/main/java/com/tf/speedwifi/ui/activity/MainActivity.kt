/*
 * Hosts the app's three bottom tabs in a ViewPager and, at start-up, records permission state,
 * asks for missing permissions, starts keep-alive and a foreground service, and may offer an
 * update. init asks again only when two minutes have passed since the last request, using
 * timestamps kept in WiFiCommonInfo, then builds the pager and selects the WiFi tab. Tab clicks
 * and page swipes both go through onSelected, which resets every tab indicator before highlighting
 * one and moving the pager. An update download runs through the presenter, which reports back
 * through the three download callbacks; all of them use the progressdialog created in
 * checkVersionUpdate.
 */
package com.tf.speedwifi.ui.activity

import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.common.resclean.event.CleanEvent
import com.common.resclean.utils.CleanCommonUtil
import com.live.appbase.base.NBaseMVPActivity
import com.live.appbase.install.InstallApk
import com.live.appbase.presenter.MainAbstractView
import com.live.appbase.presenter.MainPresenter
import com.live.appbase.utils.CommonInfo
import com.live.appbase.utils.CommonUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tf.speedwifi.R
import com.tf.speedwifi.services.AppKeepingService
import com.tf.speedwifi.ui.fragment.HomeFragment
import com.tf.speedwifi.ui.fragment.SettingFragment
import com.tf.speedwifi.ui.fragment.VideoFragment
import com.tf.speedwifi.ui.fragment.WifiFragment
import com.tf.speedwifi.util.WFCommonUtil
import com.tf.speedwifi.util.WiFiCommonInfo
import com.umeng.analytics.MobclickAgent
import com.yzytmac.libkeepalive.KeepAliveEngine
import com.yzytmac.libkeepalive.wallpaper.WallpaperUtil

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.File

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.Subscribe

class MainActivity : NBaseMVPActivity<MainPresenter, MainAbstractView.MainView>(),
        MainAbstractView.MainView, View.OnClickListener {
    /**
     * Set to true when the back key goes down; this class never reads it.
     */
    var isExitFlag: Boolean = false
    /**
     * Assigned in initViewPager, which init calls, so any read before init runs throws.
     */
    lateinit private  var pagerAdapter: FragmentPagerAdapter
    /**
     * Created only in checkVersionUpdate when an update is offered; the download callbacks
     * dereference it with !!, so they depend on that method having run first.
     */
    var progressdialog: ProgressDialog? = null;
    var mRxPermissions: RxPermissions? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun getAbstractView(): MainAbstractView {
        // Uses the MainView interface's default implementation rather than the base activity's.
        return super<MainAbstractView.MainView>.getAbstractView()
    }

    override fun initPresenter() {
        presenter = MainPresenter()
    }

    override fun init(savedInstanceState: Bundle?) {

        mRxPermissions = RxPermissions(this)
        MobclickAgent.onProfileSignIn("" + CommonInfo.userId())
        val phoneState = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
        val cameraGranted = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
        val writeGranted = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        val locationGranted = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val readGranted = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        // fullPermission needs storage read and write, phone state and location; rwPermission
        // needs only the two storage permissions and gates the update check.
        val fullPermission = (readGranted && phoneState && writeGranted && locationGranted)
        val rwPermission = (readGranted && writeGranted)
        CleanCommonUtil.setAppUserQXFlag(fullPermission)
        if (rwPermission) {
            checkVersionUpdate()
        }
        // Permissions are asked again at most once every two minutes
        val timeQXTo2Min = (System.currentTimeMillis() - WiFiCommonInfo.getQXTime()) >= 2 * 60 * 1000
        // Location requests keep their own timestamp, separate from the full request; e.g. a
        // request saved 90000 ms ago gives 90000 < 120000, so no new prompt.
        val timeQXLTo2Min = (System.currentTimeMillis() - WiFiCommonInfo.getQXLTime()) >= 2 * 60 * 1000
        if (!locationGranted) {
            // A stored time of zero or less is treated as never asked, so the prompt appears at
            // once.
            if (WiFiCommonInfo.getQXLTime() <= 0 || timeQXLTo2Min) {
                // The timestamp is saved before the prompt, so the two-minute wait applies whether
                // or not the user grants it.
                WiFiCommonInfo.saveQXLTime(System.currentTimeMillis())
                // The result is ignored here; location state is checked again on the next init.
                mRxPermissions!!.request(android.Manifest.permission.ACCESS_FINE_LOCATION).subscribe(Consumer<Boolean> { aBoolean -> })
            }
        }
        // Can run in the same init as the location request above, so both prompts may be queued
        // together.
        if (!fullPermission && timeQXTo2Min) {
            WiFiCommonInfo.saveQXTime(System.currentTimeMillis())
            mRxPermissions!!.request(

                    android.Manifest.permission.READ_PHONE_STATE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {

                }

                // RxPermissions request emits one Boolean for the whole group, true only if all
                // four are granted, and this replaces the flag set from the checks above.
                override fun onNext(aBoolean: Boolean) {
                    Log.i("AppQXFlag", "DDD::onNext::" + aBoolean)
                    CleanCommonUtil.setAppUserQXFlag(aBoolean)
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })
        }

        // The initial WiFi tab state is set by hand; moving the pager from page 0 to 1 also fires
        // the page listener, which runs onSelected(1).
        initViewPager()
        ivWiFiTag.setVisibility(View.VISIBLE)
        ivWiFi.setVisibility(View.GONE)
        ivWiFiS.setVisibility(View.VISIBLE)
        tvWiFi.setSelected(true)
        vpLayout.setCurrentItem(1)
        llHome.setOnClickListener(this)
        llWiFi.setOnClickListener(this)
        llVideo.setOnClickListener(this)
        KeepAliveEngine.start(this)
        // On Android O and later a service started this way must call startForeground shortly
        // after starting.
        ContextCompat.startForegroundService(this, Intent(this, AppKeepingService::class.java))
        if (KeepAliveEngine.getProcessName(this).equals(this.packageName)) {
        }

    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        val manager = NotificationManagerCompat.from(this)
        val noticeQX = manager.areNotificationsEnabled()
        // Read on every resume so a change made in system settings is picked up when the user
        // returns.
        CleanCommonUtil.setNoticeQXFlag(noticeQX)

        // Marks the app as in the foreground; the back key in onKeyUp clears it.
        WiFiCommonInfo.saveInApp(true)
    }


    fun checkVersionUpdate() {
        // Without a loaded app config no update dialog is shown.
        if (CommonInfo.getAppConfig() == null) return
        // Offers an update only when the configured version code is higher, e.g. 12 against an
        // installed 11; equal codes do nothing.
        if (CommonInfo.getAppConfig()!!.needUpdateVersion > CommonUtil.getAppCode()) {
            progressdialog = ProgressDialog(this@MainActivity)
            progressdialog!!.setMax(100)
            var str = CommonInfo.getAppConfig()!!.updateDesc
            str = str.replace(" ", "\\\n")
            str = str.replace(" ", "\\\n")
            str = str.replace(" ", "\\\n")
            // An empty description is replaced by fixed default text.
            if (str.length == 0) {
                str = "修复部分功能"
            }
            val dialog = AlertDialog.Builder(this)
                    .setTitle("版本更新")
                    .setCancelable(false)
                    .setMessage(str)
                    .setPositiveButton("确定") { dialog, which ->
                        dialog.dismiss()
                        progressdialog!!.setTitle("正在下载...")
                        progressdialog!!.setCancelable(false)
                        progressdialog!!.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
                        progressdialog!!.setCancelable(false)
                        progressdialog!!.setCanceledOnTouchOutside(false)
                        progressdialog!!.setIcon(R.mipmap.ic_launcher_round)
                        progressdialog!!.setMax(100)
                        progressdialog!!.show()
                        // The APK is saved as update.apk in the app-specific external files
                        // directory; the presenter's callbacks then drive the progress dialog.
                        presenter.download(CommonInfo.getAppConfig()!!.apkUrl, File(getExternalFilesDir(null), "update.apk").path)
                    }
            // With forceUpdate 0 a cancel button is added; any other value leaves only confirm,
            // and since the dialog is not cancelable the user cannot skip the update.
            if (CommonInfo.getAppConfig()!!.forceUpdate == 0) {
                dialog.setNegativeButton("取消") { dialog, which -> dialog.dismiss() }
            }

            val alertDialog = dialog.create()
            alertDialog.show()
        }

    }

    /**
     * EventBus subscriber; sets the bundled live wallpaper only when WallpaperUtil reports it is
     * not already in use, then records that it was set.
     */
    @Subscribe()
    fun wapperSettingEvent(wapperSettingEvent: CleanEvent.WapperSettingEvent) {
        if (!WallpaperUtil.isUsed(this)) {
            WallpaperUtil.setLiveWallpaper( this,R.raw.icon_wapper_bg,0)
            CleanCommonUtil.setWapperSettingFlag(true)
        }
    }

    @Subscribe()
    fun appSideWindowEvent(appSideWindowEvent: CleanEvent.AppSideWindowEvent) {
        Log.i(
            "APhotos",
            "date:appSideWindowEvent:" + CommonUtil.entity2String(appSideWindowEvent)
        )
    }


    /**
     * The settings fragment is shown over the pager in main_cont_layout; hideSettingPage reverses
     * both the visibility and the fragment.
     */
    fun showSettingPage() {
        main_cont_layout.setVisibility(View.VISIBLE)
        supportFragmentManager.beginTransaction().replace(R.id.main_cont_layout, fragmentSetting).commit()
    }

    fun hideSettingPage() {
        main_cont_layout.setVisibility(View.GONE)
        supportFragmentManager.beginTransaction().remove(fragmentSetting).commit()
    }

    override fun onClick(v: View?) {
        // Only the three tab layouts register this listener; a null view would throw on !!.
        when (v!!.id) {
            R.id.llVideo -> {
                onSelected(2)
            }
            R.id.llHome -> {
                onSelected(0)
            }
            R.id.llWiFi -> {
                onSelected(1)
            }
        }
    }

    /**
     * Clears every tab's selection, colour and indicators first, so exactly one tab is highlighted
     * afterwards.
     */
    private fun onSelected(index: Int) {
        ivHome.setSelected(false)
        tvHome.setSelected(false)
        ivVideo.setSelected(false)
        tvVideo.setSelected(false)
        ivWiFi.setSelected(false)
        tvWiFi.setSelected(false)
        tvHome.setTextColor(Color.parseColor("#D9DFDD"))
        tvWiFi.setTextColor(Color.parseColor("#D9DFDD"))
        tvVideo.setTextColor(Color.parseColor("#D9DFDD"))

        ivHomeS.setVisibility(View.INVISIBLE)
        ivWiFiS.setVisibility(View.INVISIBLE)
        ivVideoS.setVisibility(View.INVISIBLE)
        ivHomeTag.setVisibility(View.INVISIBLE)
        ivWiFiTag.setVisibility(View.INVISIBLE)
        ivVideoTag.setVisibility(View.INVISIBLE)
        ivHome.setVisibility(View.GONE)
        ivWiFi.setVisibility(View.GONE)
        ivVideo.setVisibility(View.GONE)
        // In each case the chosen tab's plain icon stays GONE while the other two are shown; e.g.
        // index 2 shows ivHome and ivWiFi and hides ivVideo.
        when (index) {

            0 -> {
                tvHome.setSelected(true)
                tvHome.setTextColor(Color.parseColor("#3E71F0"))
                ivHomeTag.setVisibility(View.VISIBLE)
                ivHomeS.setVisibility(View.VISIBLE)
                ivHome.setVisibility(View.GONE)
                ivWiFi.setVisibility(View.VISIBLE)
                ivVideo.setVisibility(View.VISIBLE)
            }
            1 -> {
                tvWiFi.setSelected(true)
                tvWiFi.setTextColor(Color.parseColor("#3E71F0"))
                ivWiFiTag.setVisibility(View.VISIBLE)
                ivWiFiS.setVisibility(View.VISIBLE)
                ivHome.setVisibility(View.VISIBLE)
                ivWiFi.setVisibility(View.GONE)
                ivVideo.setVisibility(View.VISIBLE)
            }
            2 -> {
                ivVideo.setSelected(true)
                tvVideo.setSelected(true)
                tvVideo.setTextColor(Color.parseColor("#3E71F0"))
                ivVideoTag.setVisibility(View.VISIBLE)
                ivVideoS.setVisibility(View.VISIBLE)

                ivHome.setVisibility(View.VISIBLE)
                ivWiFi.setVisibility(View.VISIBLE)
                ivVideo.setVisibility(View.GONE)
            }
        }
        // When reached from onPageSelected the pager is already on this index, so setCurrentItem
        // changes nothing and does not call the listener again.
        vpLayout.setCurrentItem(index)
    }


    override fun onDownloadProgressChange(progress: Int) {
        Log.i("DDDDMMM", "DDD:::=onDownloadProgressChange==:progress:" + progress)
        // Reaching 100 closes the dialog; onDownloadFinish dismisses it too.
        if (progress >= 100) {
            progressdialog!!.dismiss()
        } else {
            progressdialog!!.setProgress(progress)
        }
    }


    override fun onDownloadFinish(savePath: String) {
        progressdialog!!.dismiss()
        val file = File(savePath)
        // Hands the downloaded file at savePath to the installer.
        InstallApk(this).installApk(file)
    }

    override fun onDownloadFail(message: String) {
        // A failed download only closes the dialog; no message is shown.
        progressdialog!!.dismiss()
    }

    /**
     * On back key release the app is marked as left and the time from WFCommonUtil.getNetTime is
     * stored before normal back handling.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WiFiCommonInfo.saveInApp(false)
            WiFiCommonInfo.saveSideWTime(WFCommonUtil.getNetTime())
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isExitFlag = true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Created once with the activity; the adapter hands back these same instances rather than new
     * ones.
     */
    var fragmentSetting: SettingFragment = SettingFragment()
    var fragmentHome: HomeFragment = HomeFragment()
    var fragmentWifi: WifiFragment = WifiFragment()
    var fragmentVideo: VideoFragment = VideoFragment()


    private fun initViewPager() {
        pagerAdapter = object : FragmentPagerAdapter(supportFragmentManager) {


            override fun getCount(): Int {
                // Three pages whose indexes match the tabs: 0 home, 1 WiFi, 2 video.
                return 3
            }

            override fun getItem(position: Int): Fragment {
                var fragment: Fragment? = null
                when (position) {
                    0 -> {
                        fragment = fragmentHome
                    }
                    1 -> {
                        fragment = fragmentWifi
                    }
                    2 -> {
                        fragment = fragmentVideo
                    }
                }
                // A position outside 0..2 would leave fragment null and throw, but getCount keeps
                // positions in that range.
                return fragment!!
            }
        }

        vpLayout.setAdapter(pagerAdapter)
        // Swipes route through onSelected so the tab bar follows the visible page.
        vpLayout.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                onSelected(position)
                super.onPageSelected(position)
            }
        })

    }
}
