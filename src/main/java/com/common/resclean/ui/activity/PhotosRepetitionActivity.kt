/*
 * Shows a three-column grid of images passed in as JSON and deletes the ones the user selects.
 * init decodes the "intentData" extra into fileInfo, gives it to ImageSiAdapter and registers a
 * callback through which the adapter reports its current list into vecMediaFiles. The clear button
 * runs cleanSelectPhotos, which works only on that reported list, so nothing is deleted until the
 * adapter has called onMediaDel at least once.
 */
package com.common.resclean.ui.activity

import android.os.Bundle
import android.provider.MediaStore
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.common.resclean.R
import com.common.resclean.ui.adapter.ImageSiAdapter
import com.common.resclean.views.ResCleanView
import com.google.gson.reflect.TypeToken
import com.live.appbase.base.NBaseMVPActivity
import com.live.appbase.common.ImageTime
import com.live.appbase.presenter.MainPresenter
import com.live.appbase.utils.CommonUtil
import kotlinx.android.synthetic.main.activity_redundance_photos.*

/**
 * 重复照片清理界面
 */
class PhotosRepetitionActivity: NBaseMVPActivity<MainPresenter, ResCleanView.MainView>(), ResCleanView.MainView {

    override fun initPresenter() {
        setPresenter(MainPresenter())
    }

    // Decoded from the intent and used as the adapter's first data; it is an empty list when Gson
    // throws.
    var fileInfo = arrayListOf<ImageTime>()
    private var adapter: ImageSiAdapter? = null
    // Last list reported by the adapter callback; cleanSelectPhotos partitions this list, not
    // fileInfo, and clears it afterwards.
    var vecMediaFiles = arrayListOf<ImageTime>()

    override fun getLayoutId(): Int {
        return R.layout.activity_redundance_photos
    }

    override fun init(savedInstanceState: Bundle?) {

        var layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.height = CommonUtil.getStatusBarHeight(this@PhotosRepetitionActivity)
        photosi_res_statusbar.layoutParams = layoutParams
        adapter = ImageSiAdapter(this, R.layout.item_album_photos, 1)
        // A missing extra defaults to 1, which picks the first title; any other value picks the
        // second.
        val intType = intent.getIntExtra("intentType",1)
        photosi_title.text = if(intType == 1) "重复照片清理" else "连拍照片清理"
        val intentData = intent.getStringExtra("intentData")
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // ImageTime objects instead of untyped maps.
        val String2ListType = object : TypeToken<java.util.ArrayList<ImageTime>>() {}.type
        fileInfo = try {
            CommonUtil.gson.fromJson(intentData, String2ListType)
        } catch (e: Exception) {
            arrayListOf<ImageTime>()
        }
        val layoutManager = GridLayoutManager(this, 3)
        redundance_photosi_recycler.layoutManager = layoutManager
        adapter!!.data = fileInfo
        redundance_photosi_recycler.adapter = adapter

        photosi_clean_ivBack.setOnClickListener {
            finish()
        }

        photo_clear.setOnClickListener{
            cleanSelectPhotos()
        }

        adapter!!.setIMediaItemClickListener(object : ImageSiAdapter.IMediaItemClickListener {
            override fun onMediaDel(list: ArrayList<ImageTime>) {
                vecMediaFiles = list
            }
        })
    }
    
    private fun cleanSelectPhotos() {
        var selectList = arrayListOf<ImageTime>()
        var unSelectList = arrayListOf<ImageTime>()
        vecMediaFiles.forEach {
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
        selectList.forEach {
            //删除文件
            it.imageFile.delete()
            // Also removes the media-store row whose DATA column equals the file path, not just
            // the file on disk.
            contentResolver.delete(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?",
                arrayOf(it.filePath)
            )
        }
        vecMediaFiles.clear()
        // Example: if the reported list had five items and two were selected, the grid is rebuilt
        // from the remaining three.
        adapter!!.data = unSelectList
        adapter!!.notifyDataSetChanged()
    }
}
