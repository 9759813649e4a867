/*
 * Lists the protection settings that are still turned off and leads the user to each one. On every
 * onResume, contData reads three flags from CleanCommonUtil and rebuilds the adapter's list. The
 * screen finishes itself when the list is empty. Tapping an item's handle button picks an action
 * from the item's loseTag: it opens a settings screen or requests permissions. When the user comes
 * back, the next onResume drops any item whose flag has since become true.
 */
package com.tf.speedwifi.ui.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.common.resclean.net.CleanAbstractView
import com.common.resclean.net.CleanApiPresenter
import com.common.resclean.ui.activity.WapperSettingActivity
import com.common.resclean.utils.CleanCommonUtil
import com.live.appbase.base.NBaseMVPActivity
import com.live.appbase.utils.CommonUtil
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tf.speedwifi.R
import com.tf.speedwifi.bean.LoseDefend
import com.tf.speedwifi.ui.adapter.PhoneLoseDefendAdapter

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class PhoneLoseDefendActivity : NBaseMVPActivity<CleanApiPresenter, CleanAbstractView.LoseDefendView>(),
    CleanAbstractView.LoseDefendView, View.OnClickListener {
    /**
     * Created in init; the loseDefendFour branch uses it with !!, so that branch relies on init
     * having run first.
     */
    var mRxPermissions: RxPermissions? = null
    /**
     * Created once with the activity; onResume replaces its data each time the screen is shown.
     */
    val adapter = PhoneLoseDefendAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_lose_defend
    }

    override fun initPresenter() {
        setPresenter(CleanApiPresenter())
    }


    override fun init(savedInstanceState: Bundle?) {
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.height = CommonUtil.getStatusBarHeight(this)
        findViewById<View>(R.id.lose_defend_statusbar).layoutParams = layoutParams
        mRxPermissions = RxPermissions(this@PhoneLoseDefendActivity)
        findViewById<ImageView>(R.id.lose_defend_ivback).setOnClickListener(this)
        findViewById<TextView>(R.id.lose_defend_onekey).setOnClickListener(this)
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvWifi).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rvWifi).adapter = adapter
        // Only clicks on the item_lose_defend_handle view act, and the item's loseTag picks the
        // action; tags not listed in the when do nothing.
        adapter.setOnItemClickListener(object : PhoneLoseDefendAdapter.IOnItemClickListener {
            override fun onItemViewClick(view: View, position: Int) {
                // position indexes the list set in the latest onResume, so it matches what the
                // user is seeing.
                val loseDefend = adapter.getData().get(position)
                if (view.id == R.id.item_lose_defend_handle) {
                    when (loseDefend.loseTag) {
                        "loseDefendOne" -> {
                            // The wallpaper item opens WapperSettingActivity; the list is rebuilt
                            // when the user returns.
                            val notificationListenIntent = Intent(this@PhoneLoseDefendActivity, WapperSettingActivity::class.java)
                            startActivity(notificationListenIntent)
                        }
                        "loseDefendThree" -> {
                            // The notification item opens the system app-details settings page for
                            // this app's own package through a "package:" URI.
                            val intent = Intent();
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.parse("package:" + packageName));
                            startActivity(intent);
                        }
                        "loseDefendFour" -> {
                            // RxPermissions emits one Boolean for the whole group, true only when
                            // all four permissions are granted. onNext stores it as the app-usage
                            // flag, so a full grant removes this item on the next onResume and a
                            // partial grant keeps it.
                            mRxPermissions!!.request(Manifest.permission.READ_PHONE_STATE
                                , Manifest.permission.READ_EXTERNAL_STORAGE
                                , Manifest.permission.ACCESS_FINE_LOCATION
                                , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .subscribe(object :
                                    Observer<Boolean> {
                                    override fun onSubscribe(d: Disposable) {
                                    }

                                    override fun onNext(aBoolean: Boolean) {
                                        Log.i("JSend", "DDD::onNext::" + aBoolean);
                                        CleanCommonUtil.setAppUserQXFlag(aBoolean)
                                    }

                                    // Errors are ignored, so the stored flag keeps its previous
                                    // value.
                                    override fun onError(e: Throwable) {

                                    }

                                    override fun onComplete() {

                                    }
                                })
                        }

                    }
                }
            }

        });

    }

    /**
     * Rebuilding here makes settings changed on other screens show up as soon as the user returns.
     */
    override fun onResume() {
        super.onResume()
        adapter.setData(contData())
        // With nothing left to enable the screen closes; otherwise the header shows the count
        // followed by a fixed suffix, e.g. "2个待开启" for two items.
        if (adapter.getData().size <= 0) {
            this@PhoneLoseDefendActivity.finish()
        } else {
            findViewById<TextView>(R.id.lose_defend_toast).setText(adapter.getData().size.toString() + "个待开启")
        }
    }

    /**
     * Builds up to three items in a fixed order: wallpaper, notification, then app usage. Each
     * item is added with loseState 1 only while its CleanCommonUtil flag is false. Example: only
     * the notice flag true gives [loseDefendOne, loseDefendFour], size 2.
     */
    fun contData(): ArrayList<LoseDefend> {
        val dataList = ArrayList<LoseDefend>()

        val wallpaperItem = LoseDefend()
        wallpaperItem.loseToast = "需要设置手机壁纸"
        wallpaperItem.loseTitle = "实时监控，随时加速手机WIFI"
        wallpaperItem.loseIcon = R.drawable.icon_phone_lose_defind_speed
        wallpaperItem.loseTag = "loseDefendOne"
        if (!CleanCommonUtil.getWapperSettingFlag()) {
            wallpaperItem.loseState = 1
            dataList.add(wallpaperItem)
        }
        val noticeItem = LoseDefend()
        noticeItem.loseToast = "需要开启通知栏使用权限"
        noticeItem.loseTitle = "通知栏清理功能失效"
        noticeItem.loseIcon = R.drawable.icon_phone_lose_defind_notice
        noticeItem.loseTag = "loseDefendThree"
        if (!CleanCommonUtil.getNoticeQXFlag()) {
            noticeItem.loseState = 1
            dataList.add(noticeItem)
        }
        val permissionItem = LoseDefend()
        permissionItem.loseToast = "需要开启应用使用情况权限"
        permissionItem.loseTitle = "应用安全防护失效"
        permissionItem.loseIcon = R.drawable.icon_phone_lose_defind
        permissionItem.loseTag = "loseDefendFour"
        if (!CleanCommonUtil.getAppUserQXFlag()) {
            permissionItem.loseState = 1
            dataList.add(permissionItem)
        }
        return dataList
    }

    /**
     * Only the back arrow has a branch here; a click on any other registered view matches no case
     * and does nothing.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.lose_defend_ivback -> {
                this@PhoneLoseDefendActivity.finish()
            }
        }

    }

}
