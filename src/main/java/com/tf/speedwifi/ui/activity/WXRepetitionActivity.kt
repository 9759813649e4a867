/*
 * Builds a list of six file categories from fixed storage directories, shows it through
 * WxResAdapter, and opens a detail screen when a category with content is tapped. Each onResume
 * measures the download, image and video sizes on the calling thread, then refills the shared
 * wxResList and hands it to the adapter. A background thread also measures the cache directory,
 * and its result reaches the views through a posted callback. The clear button and the cache
 * checkbox both read dPathSize, so what they show depends on whether that measurement has
 * finished.
 */
package com.tf.speedwifi.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.common.resclean.ui.activity.WXFileRepetition
import com.common.resclean.ui.adapter.WxResAdapter
import com.common.resclean.ui.adapter.WxResCacheAdapter
import com.common.resclean.views.ResCleanView
import com.live.appbase.base.NBaseMVPActivity
import com.live.appbase.common.WxRes
import com.live.appbase.presenter.MainAbstractView
import com.live.appbase.presenter.MainPresenter
import com.live.appbase.utils.CommonUtil
import com.tf.speedwifi.R

import java.io.File

/**
 * The activity implements ResCleanView.MainView itself, so the same object is both the screen and
 * the view type the MVP base class expects.
 */
class WXRepetitionActivity : NBaseMVPActivity<MainPresenter, ResCleanView.MainView>(),
    ResCleanView.MainView {


    /**
     * The only adapter attached to the recycler; init creates it and installs its item click
     * listener.
     */
    private var wxResAdapter: WxResAdapter? = null
    private var wxResCacheAdapter: WxResCacheAdapter? = null

    /**
     * One list instance that the adapter shares; onResume clears and refills it so the categories
     * are not added again on each resume.
     */
    val wxResList: ArrayList<WxRes> = ArrayList()
    /**
     * Size text for the cache directory, written by the background thread in onResume. It stays
     * empty until that call returns, and it is shown when the cache checkbox is turned on.
     */
    var dPathSize: String = ""


    /**
     * Category sizes returned by FileUtil. The click listener treats 0 as an empty category and
     * shows a toast instead of opening a screen.
     */
    var dDWFileSize: Long = 0
    var dImageFileSize: Long = 0
    var dVideoFileSize: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_wx_redundance_res
    }

    override fun initPresenter() {
        presenter = MainPresenter()
    }

    override fun init(savedInstanceState: Bundle?) {
        val linearParams: ConstraintLayout.LayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // Makes the status bar spacer view exactly as tall as the system status bar, so the
        // content below it is not covered.
        linearParams.height = CommonUtil.getStatusBarHeight(this)
        findViewById<View>(R.id.wx_res_statusbar)!!.layoutParams = linearParams

        wxResAdapter = WxResAdapter(this, 0, 1)

        wxResCacheAdapter = WxResCacheAdapter(this@WXRepetitionActivity, 0, 1)

        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.wx_res_recycler)!!.layoutManager = layoutManager
        // The list is still empty at this point; onResume fills it and notifies the adapter.
        wxResAdapter!!.setData(wxResList)


        findViewById<RecyclerView>(R.id.wx_res_recycler)!!.adapter = wxResAdapter
        // The listener is installed once, but it reads the size fields when a click happens, so it
        // uses the values from the latest onResume.
        setResAdapterListener()

        findViewById<TextView>(R.id.wx_res_clear)!!.setOnClickListener {
            // Stops with a toast only when the measured text equals "0B". While the measurement is
            // still running, dPathSize is empty and the check passes.
            if ("0B" == dPathSize) {
                ToastUtils.showLong("没有可以清理的垃圾~")
                return@setOnClickListener
            }
            val wx_res_cache_check = findViewById<CheckBox>(R.id.wx_res_cache_check)

            if (wx_res_cache_check!!.isChecked) {
                // Sends this broadcast and closes the screen only when the cache checkbox is
                // checked; otherwise it shows a toast.
                val intent = Intent("app.side.type")

                intent.putExtra("sideType", 10)
                sendBroadcast(intent)
                finish()

            } else {
                ToastUtils.showLong("请选择需要清理的垃圾~")
            }


        }

        findViewById<ImageView>(R.id.wx_clean_ivBack)!!.setOnClickListener {
            finish()
        }


    }


    override fun getAbstractView(): MainAbstractView {
        // Only the MainView supertype (through BaseBookView) supplies getAbstractView; its
        // implementation is used.
        return super<ResCleanView.MainView>.getAbstractView()
    }

    override fun onResume() {
        super.onResume()
        val directoryPath = "/storage/emulated/0/Android/data/com.tencent.mm/cache"

        findViewById<CheckBox>(R.id.wx_res_cache_check)!!.postDelayed({
        }, 80)


        // The sizes must be computed before getResData is called so each entry gets current
        // values. The order of the getResData calls sets the row order.
        wxDwFile()
        wxVideoFile()
        wxImageFile()
        wxResList.clear()
        // The collect, emoji and voice entries always get size 0.
        getResData(
            R.drawable.icon_clean_wx_collect_tag,
            "收藏夹", "collect", 0
        )
        getResData(
            R.drawable.icon_clean_wx_photo_tag,
            "图片", "photo", dImageFileSize
        )
        getResData(
            R.drawable.icon_clean_wx_video_tag,
            "视频", "video", dVideoFileSize
        )
        getResData(
            R.drawable.icon_clean_wx_emoji_tag,
            "聊天表情", "emoji", 0
        )
        getResData(
            R.drawable.icon_clean_wx_voice_tag,
            "聊天语音", "voice", 0
        )
        getResData(
            R.drawable.icon_clean_wx_down_tag,
            "下载的文件", "down", dDWFileSize
        )


        wxResAdapter!!.setData(wxResList)
        wxResAdapter!!.notifyDataSetChanged()


        // Measure the cache directory off the main thread; the callback posts the size to the views
        Thread {
            // dPathSize is assigned when getFilePath returns on the worker thread. The callback's
            // info text is posted through a view to the main thread after 80 ms. If the box is
            // checked, both count and cache labels show info; if not, the cache label shows the
            // placeholder text.
            dPathSize = com.common.resclean.utils.FileUtil.getFilePath(directoryPath) { info ->

                findViewById<CheckBox>(R.id.wx_res_cache_check)!!.postDelayed({

                    val wx_men_right_text = findViewById<TextView>(R.id.wx_res_count)!!

                    wx_men_right_text.text = info
                    val wx_res_cache_check = findViewById<CheckBox>(R.id.wx_res_cache_check)
                    if (wx_res_cache_check!!.isChecked) {
                        val wx_cache_right2 = findViewById<TextView>(R.id.wx_res_cache_right)!!
                        wx_cache_right2.text = info
                    } else {
                        val wx_cache_right = findViewById<TextView>(R.id.wx_res_cache_right)!!
                        wx_cache_right.text = "未选中"
                    }

                }, 80)
            }
        }.start()

        // Each onResume installs a new listener that replaces the previous one. It shows dPathSize
        // or the placeholder text, matching the posted callback.
        findViewById<CheckBox>(R.id.wx_res_cache_check)!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {

                val wx_cache_right = findViewById<TextView>(R.id.wx_res_cache_right)!!
                wx_cache_right.text = dPathSize
            } else {

                val wx_cache_right = findViewById<TextView>(R.id.wx_res_cache_right)!!
                wx_cache_right.text = "未选中"
            }
        }
    }

    fun setResAdapterListener() {
        // The type strings must match the ones passed to getResData. An unknown type falls through
        // the when and does nothing.
        wxResAdapter!!.setIWxResItemClickListener { type ->
            when (type) {
                "collect" -> {

                    ToastUtils.showLong("未发现")
                }
                "photo" -> {
                    if (dImageFileSize == 0L) {
                        ToastUtils.showLong("未发现")
                        return@setIWxResItemClickListener
                    }
                    val intent = Intent(this, WXImageRepetition::class.java)
                    startActivity(intent)

                }
                "video" -> {
                    if (dVideoFileSize == 0L) {
                        ToastUtils.showLong("未发现")
                        return@setIWxResItemClickListener
                    }
                    val intent = Intent(this, WXVideoRepetition::class.java)
                    startActivity(intent)
                }
                "emoji" -> {
                    ToastUtils.showLong("未发现")
                }
                "voice" -> {
                    ToastUtils.showLong("未发现")
                }
                "down" -> {
                    if (dDWFileSize == 0L) {
                        ToastUtils.showLong("未发现")
                        return@setIWxResItemClickListener
                    }
                    val intent = Intent(this, WXFileRepetition::class.java)
                    startActivity(intent)
                }
            }
        }
    }


    fun wxDwFile() {

        val file = File("/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/Download")

        // Creates the directory if it is missing, so the size call always gets an existing path;
        // the result of mkdirs is not checked.
        if (!file.exists()) {
            file.mkdirs()
        }

        dDWFileSize = com.common.resclean.utils.FileUtil.getFileSizes(file) { info ->

        }
    }

    fun wxImageFile() {

        val file = File("/storage/emulated/0/Pictures/WeiXin")

        if (!file.exists()) {
            file.mkdirs()
        }

        // The image and video scans use the same directory and differ only in the extension string
        // passed to FileUtil.
        dImageFileSize = com.common.resclean.utils.FileUtil.getImageFileSizes(file, "jpg") { info ->

        }
    }

    fun wxVideoFile() {

        val file = File("/storage/emulated/0/Pictures/WeiXin")

        if (!file.exists()) {
            file.mkdirs()
        }

        dVideoFileSize = com.common.resclean.utils.FileUtil.getVideoFileSizes(file, "mp4") { info ->

        }
    }


    /**
     * Wraps one category in a WxRes and appends it to wxResList, so the order of the calls sets
     * the display order.
     */
    fun getResData(resId: Int, resName: String, resType: String, resLength: Long) {
        var bean = WxRes()
        bean.resLogo = resId
        bean.resName = resName
        bean.type = resType
        bean.resLength = resLength
        wxResList.add(bean)
    }



}
