/*
 * Lists the files found under one fixed external-storage download directory and deletes the ones
 * the user selects. init installs an adapter with no data, then a background thread wraps each
 * file from FileUtil.getFilesByPath in a WxRes through getResData and collects them in wxResList.
 * When the loop ends, a runnable posted to the main thread swaps in a new adapter backed by that
 * list. cleanSelectFiles works on whichever adapter the adapter field holds at the time it runs.
 */
package com.common.resclean.ui.activity

import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.common.resclean.R
import com.common.resclean.ui.adapter.WxResCacheAdapter
import com.common.resclean.utils.FileUtil
import com.common.resclean.views.ResCleanView
import com.live.appbase.base.NBaseMVPActivity
import com.live.appbase.common.WxRes
import com.live.appbase.presenter.MainPresenter
import com.live.appbase.utils.CommonUtil
import kotlinx.android.synthetic.main.activity_album_files_wx.*
import java.io.File

class WXFileRepetition : NBaseMVPActivity<MainPresenter,ResCleanView.MainView>() ,
    ResCleanView.MainView {

    override fun getLayoutId(): Int {
        return R.layout.activity_album_files_wx
    }

    override fun initPresenter() {
        setPresenter(MainPresenter())
    }
    private var adapter:WxResCacheAdapter? = null
    /**
     * Filled from the scanning thread by getResData and only handed to an adapter after the scan
     * loop finishes.
     */
    val wxResList:ArrayList<WxRes> = arrayListOf()

    override fun init(savedInstanceState: Bundle?) {
        val mParam:LinearLayout.LayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        mParam.height = CommonUtil.getStatusBarHeight(this)
        wx_res_files_statusbar.layoutParams = mParam
        // Placeholder given no data here; until the scan result replaces it, the clear button
        // checks this adapter's list.
        adapter = WxResCacheAdapter(this, R.layout.item_album_photos, 1)
        val layoutManager = LinearLayoutManager(this)
        wx_files_recycler.layoutManager = layoutManager
        wx_files_recycler.adapter = adapter
        val resFilePath = "/storage/emulated/0/Android/data/com.tencent.mm/MicroMsg/Download"
        //获取缓存
        val getFileCache = Runnable {
            FileUtil.getFilesByPath(resFilePath).forEach {
                getResData(it)
            }
            // View.postDelayed runs the block on the main thread after 10 ms, where the
            // RecyclerView may be touched.
            wx_files_recycler.postDelayed({
                // 扫描完成后在主线程展示结果
                val resAdapter = WxResCacheAdapter(this@WXFileRepetition, R.layout.item_album_photos, 1)
                resAdapter.data = wxResList
                // Reassigning the field matters because cleanSelectFiles reads the selection flags
                // from adapter, not from wxResList.
                adapter = resAdapter
                wx_files_recycler.adapter = resAdapter
            },10)
        }
        Thread(getFileCache).start()

        wx_clean_files_ivBack.setOnClickListener{
            finish()
        }

        wx_res_files_clear.setOnClickListener{
            cleanSelectFiles()
        }

    }

    private fun cleanSelectFiles() {
        var selectList = arrayListOf<WxRes>()
        var unSelectList = arrayListOf<WxRes>()
        adapter!!.data.forEach {
            if (!it.isSelected) {
                unSelectList.add(it)
            } else {
                selectList.add(it)
            }
        }
        if (selectList.size <= 0){
            ToastUtils.showLong("请选择要删除的文件~")
            return
        }
        // Only files on disk are removed; wxResList is not updated here.
        selectList.forEach {
            //删除文件
            it.resFile.delete()
        }
        // Example: with four files of which one was selected, that file is deleted and the other
        // three stay listed.
        adapter!!.data = unSelectList
        adapter!!.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()

    }
    fun getResData(fileItem: File) {
        //文件名
        val name = fileItem!!.name
        //文件路径
        val resPath = fileItem!!.absolutePath
        //修改时间
        val time = fileItem!!.lastModified()
        //文件大小
        var length = fileItem!!.length()
        var file = WxRes()
        file.resFile = fileItem
        file.resName = name
        file.time = time
        file.resPath = resPath
        file.resLength = length
        wxResList.add(file)
    }

}
