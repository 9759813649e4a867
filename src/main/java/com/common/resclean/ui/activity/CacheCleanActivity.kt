/*
 * Lists feature suggestion cards, leaving out the one named by the contType extra, and broadcasts
 * the chosen card's code when its handle button is tapped. initData reads the extras, then
 * contWFData and contData each append their items to the shared loseDefends list, network items
 * first, and the combined list is handed to CacheCleanAdapter. onNewIntent swaps in the new intent
 * and rebuilds everything, so contType must be set before either builder runs. The broadcast uses
 * the same "app.side.type" action and sideType int key as the side window screen.
 */
package com.common.resclean.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.common.resclean.R
import com.common.resclean.common.CacheClean
import com.common.resclean.net.CleanAbstractView
import com.common.resclean.net.CleanApiPresenter
import com.common.resclean.ui.adapter.CacheCleanAdapter
import com.live.appbase.base.NBaseMVPActivity
import com.live.appbase.utils.CommonUtil

class CacheCleanActivity : NBaseMVPActivity<CleanApiPresenter, CleanAbstractView.LoseDefendView>(), CleanAbstractView.LoseDefendView, View.OnClickListener {
    val adapter = CacheCleanAdapter()
    /**
     * Shared output of both builder methods; they append rather than replace, so the list must be
     * cleared before they run, which initData does first.
     */
    val loseDefends = ArrayList<CacheClean>()
    /**
     * Tag of the feature to leave out; it is empty when the extra is missing, which matches no
     * case and so keeps every item.
     */
    var contType = "";

    override fun getLayoutId(): Int {
        return R.layout.activity_cache_clean;
    }

    override fun initPresenter() {
        setPresenter(CleanApiPresenter());
    }

    override fun init(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.lose_defend_ivback).setOnClickListener(this);

        // The status-bar spacer works as on the side window screen: the width fills the parent and
        // the height is the status bar's.
        var layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.height = CommonUtil.getStatusBarHeight(this)
        findViewById<View>(R.id.cache_clean_statusbar).layoutParams = layoutParams

        initData();
    }

    private fun initData() {
        loseDefends.clear()
        findViewById<TextView>(R.id.cache_clean_toast).text = intent.getStringExtra("contToast") ?: ""
        contType = intent.getStringExtra("contType") ?: ""
        findViewById<TextView>(R.id.lose_defend_title).text = intent.getStringExtra("contTitle") ?: ""

        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvWifi).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rvWifi).adapter = adapter

        // Order matters here, since network items come first in the list. Example: contType
        // "cooling" gives all four network items from contWFData plus speedPhone and clean from
        // contData, six rows; an empty contType gives all seven.
        contWFData()
        contData()
        adapter.setData(loseDefends)

        // Only a tap on the item's handle view acts: it broadcasts that item's code, for example 9
        // for the rubbing item, and closes this screen; taps elsewhere in the row are ignored.
        adapter.setOnItemClickListener(object : CacheCleanAdapter.IOnItemClickListener {
            override fun onItemViewClick(view: View, position: Int) {
                var cacheClean = adapter.data[position]
                if (view.id == R.id.item_cache_clean_handle) {
                    val intent = Intent("app.side.type")
                    intent.putExtra("sideType", cacheClean.appSideEnum)
                    sendBroadcast(intent)
                    finish()
                }
            }
        })
    }

    /**
     * setIntent makes initData read the new extras; without it the rebuilt list would still use
     * the intent that first started the activity.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        initData()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.lose_defend_ivback -> {
                finish()
            }
        }
    }


    /**
     * 网络类功能项，排除当前类型
     */
    fun contWFData(): ArrayList<CacheClean> {
        // Builds four network items afresh on each call and appends three or four of them to
        // loseDefends; the return value is that same shared list, not a new one.
        var wFClean = CacheClean()
        wFClean.cacheToast = "加速你的WiFi，提高网络顺畅度"
        wFClean.cacheTitle = "WIFI提速"
        wFClean.cacheIcon = R.drawable.icon_clean_depth_wifi_tag
        wFClean.cacheTag = "wfspeedup"
        wFClean.cacheBtnCont = "立即提速"
        wFClean.appSideEnum = 7
        wFClean.cacheBG = R.drawable.icon_clean_depth_wifi_bg

        var netCheck = CacheClean()
        netCheck.cacheToast = "检测您的网络速度"
        netCheck.cacheTitle = "网络测速"
        netCheck.cacheIcon = R.drawable.icon_clean_depth_netcheck_tag
        netCheck.cacheTag = "netcheck"
        netCheck.cacheBtnCont = "立即测速"
        netCheck.appSideEnum = 2
        netCheck.cacheBG = R.drawable.icon_clean_depth_netcheck_bg

        var rubbing = CacheClean()
        rubbing.cacheToast = "开启防蹭网，保护您的网络顺畅"
        rubbing.cacheTitle = "防蹭网"
        rubbing.cacheIcon = R.drawable.icon_clean_depth_squatter_tag
        rubbing.cacheTag = "rubbing"
        rubbing.cacheBtnCont = "立即开始"
        rubbing.appSideEnum = 9
        rubbing.cacheBG = R.drawable.icon_clean_depth_squatter_bg

        var netDefend = CacheClean()
        netDefend.cacheToast = "为您提供更安全的网络环境"
        netDefend.cacheTitle = "安全监测"
        netDefend.cacheIcon = R.drawable.icon_clean_depth_safety_tag
        netDefend.cacheTag = "netDefend"
        netDefend.cacheBtnCont = "立即检测"
        netDefend.appSideEnum = 8
        netDefend.cacheBG = R.drawable.icon_clean_depth_safety_bg

        // Each case drops the item whose cacheTag equals contType; a tag from the phone group,
        // such as "speedup", falls to else and adds all four.
        when (contType) {
            "wfspeedup" -> {
                loseDefends.add(netCheck)
                loseDefends.add(rubbing)
                loseDefends.add(netDefend)
            }
            "netDefend" -> {
                loseDefends.add(wFClean)
                loseDefends.add(netCheck)
                loseDefends.add(rubbing)
            }
            "rubbing" -> {
                loseDefends.add(wFClean)
                loseDefends.add(netCheck)
                loseDefends.add(netDefend)
            }
            "netcheck" -> {
                loseDefends.add(wFClean)
                loseDefends.add(rubbing)
                loseDefends.add(netDefend)
            }
            else -> {
                loseDefends.add(wFClean)
                loseDefends.add(netCheck)
                loseDefends.add(rubbing)
                loseDefends.add(netDefend)
            }
        }
        return loseDefends;
    }

    /**
     * 手机类功能项，排除当前类型
     */
    fun contData(): ArrayList<CacheClean> {
        // Appends the phone items in the same way, after whatever contWFData has already added.
        var speedPhone = CacheClean()
        speedPhone.cacheToast = "加速你的手机，提高系统流畅度"
        speedPhone.cacheTitle = "极致加速"
        speedPhone.cacheIcon = R.drawable.icon_clean_depth_phone_speed_tag
        speedPhone.cacheTag = "speedup"
        speedPhone.cacheBtnCont = "立即加速"
        speedPhone.appSideEnum = 6
        speedPhone.cacheBG = R.drawable.icon_clean_depth_phone_speed_bg

        var cooling = CacheClean()
        cooling.cacheToast = "优化手机使用情况，降低电池温度"
        cooling.cacheTitle = "手机降温"
        cooling.cacheIcon = R.drawable.icon_clean_depth_phone_cooling_tag
        cooling.cacheTag = "cooling"
        cooling.cacheBtnCont = "立即降温"
        cooling.appSideEnum = 4
        cooling.cacheBG = R.drawable.icon_clean_depth_phone_cooling_bg

        var clean = CacheClean()
        clean.cacheToast = "清理手机垃圾，释放内存空间"
        clean.cacheTitle = "深度清理"
        clean.cacheIcon = R.drawable.icon_clean_depth_tag
        clean.cacheTag = "clean"
        clean.cacheBtnCont = "立即清理"
        clean.appSideEnum = 11
        clean.cacheBG = R.drawable.icon_clean_depth_bg

        // Network tags such as "netcheck" fall to else here, so all three phone items are added.
        when (contType) {
            "speedup" -> {
                loseDefends.add(cooling)
                loseDefends.add(clean)
            }
            "clean" -> {
                loseDefends.add(speedPhone)
                loseDefends.add(cooling)
            }
            "cooling" -> {
                loseDefends.add(speedPhone)
                loseDefends.add(clean)
            }
            else -> {
                loseDefends.add(speedPhone)
                loseDefends.add(cooling)
                loseDefends.add(clean)
            }
        }
        return loseDefends;
    }

}
