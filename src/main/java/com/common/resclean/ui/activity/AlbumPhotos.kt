/*
 * Loads every image row from external MediaStore through a CursorLoader and shows the rows in a
 * RecyclerView, grouped by the key DateUtils.getZeroClockTimestamp returns for each add time. init
 * builds the adapter and starts loader 1, onCreateLoader sets up the query, and onLoadFinished
 * walks the cursor and builds one ImageTimes per key. It then hands the list to the adapter and
 * attaches that adapter to the list view. fileInfoTime and the list built in onLoadFinished stay
 * index-aligned: a key's position in fileInfoTime is its group's position in the list.
 */
package com.common.resclean.ui.activity

import android.app.LoaderManager
import android.content.CursorLoader
import android.content.Loader
import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.MediaStore.Images.Media
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.common.resclean.R
import com.common.resclean.ui.adapter.ImageItemAdapter
import com.common.resclean.utils.DateUtils
import com.common.resclean.views.ResCleanView
import com.live.appbase.base.NBaseMVPActivity
import com.live.appbase.common.ImageTime
import com.live.appbase.common.ImageTimes
import com.live.appbase.presenter.MainPresenter

import java.io.File

/**
 * description 相册页面
 */
class AlbumPhotos : NBaseMVPActivity<MainPresenter, ResCleanView.MainView>(), ResCleanView.MainView, LoaderManager.LoaderCallbacks<Cursor> {

    private var adapter: ImageItemAdapter?=null
    /**
     * One key per group, in the order the groups were created, so fileInfoTime[i] belongs to group
     * i of the latest load.
     */
    private val fileInfoTime=ArrayList<Long>()//图片日期归类
    override fun getLayoutId(): Int = R.layout.activity_album_photos

    override fun initPresenter() {
        setPresenter(MainPresenter())
    }

    override fun init(savedInstanceState: Bundle?) {
        // Created before the loader starts because onLoadFinished throws when adapter is still
        // null.
        adapter=ImageItemAdapter(this,R.layout.item_album_photos,1)
        loaderManager.initLoader(1,null,this)
    }

    @RequiresApi(Build.VERSION_CODES.R)
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        // DATA is listed twice, so the thumbnail and full-path columns resolve to the same column
        // and hold the same path.
        val projection= arrayOf(
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATA)
        // Newest first, so each group is created by its newest row and later rows of the same key
        // are appended after it.
        val sortOrder = MediaStore.Images.Media.DATE_ADDED+" DESC"
        return CursorLoader(this,
            Media.EXTERNAL_CONTENT_URI,
            projection,
            null,
            null,
            sortOrder)
    }

    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        val fileInfos= ArrayList<ImageTimes>()
        //日期索引与本次结果一一对应，重新加载时先清空
        fileInfoTime.clear()
        // A null cursor ends the load with an exception instead of an empty list.
        if (null==cursor) throw NullPointerException()
        // moveToFirst also rereads a cursor handed over again, e.g. after rotation. With no rows the
        // loop is skipped and the adapter gets an empty list.
        if (cursor.moveToFirst()){
            val columnDataThumb = cursor.getColumnIndex(Media.DATA)
            val columnTime = cursor.getColumnIndex(Media.DATE_ADDED)
            val columnData = cursor.getColumnIndex(Media.DATA)
            do {
                val imgPathThumb: String = cursor.getString(columnDataThumb)
                val time = cursor.getLong(columnTime)
                val imgPath: String = cursor.getString(columnData)
                // DATE_ADDED is in seconds; multiplying by 1000 gives the milliseconds the
                // DateUtils helpers take.
                val getZeroClockTimestamp=DateUtils.getZeroClockTimestamp(time*1000)
                val timeDate=DateUtils.getFriendlyTime(time*1000)
                Log.i("APhotos","date:contains:"+fileInfoTime.contains(getZeroClockTimestamp))
                val imageTime= ImageTime()
                val file= File(imgPath)
                imageTime.time = time
                imageTime.thumbPath = imgPathThumb
                imageTime.filePath = imgPath
                imageTime.fileName = file.name

                //1分组
                if (!fileInfoTime.contains(getZeroClockTimestamp)) {
                    val fileInfoChild= ArrayList<ImageTime>()
                    Log.i("APhotos","date:time:"+timeDate)
                    Log.i("APhotos","date:fileInfos:"+fileInfos.size)
                    val fileInfoTimes= ImageTimes()
                    //1先移入对象
                    fileInfoChild.add(imageTime)
                    //2才能使用
                    fileInfoTimes.time = time
                    fileInfoTimes.imageTimes = fileInfoChild

                    //3都是集合移入
                    fileInfos.add(fileInfoTimes)
                    //3获取日期集合，每个日期都移入
                    fileInfoTime.add(getZeroClockTimestamp)
                }else{
                    val index=fileInfoTime.indexOf(getZeroClockTimestamp)
                    Log.i("APhotos","date:index:"+index)
                    val imageTimesChild=fileInfos[index]
                    //先更新文件日期
                    imageTimesChild.time = time
                    //再更新图片集合
                    imageTimesChild.imageTimes.add(imageTime)
                    //然后移入集合
                    fileInfos[index] = imageTimesChild
                }
            }while (cursor.moveToNext())
        }
        Log.i("APhotos","date:size:"+fileInfos.size)
        // Fails loudly if init has not run, since the list would have nowhere to go.
        adapter?:throw NullPointerException()
        adapter!!.setData(fileInfos)
        //真正返回的图片
        val linearLayoutManager=  LinearLayoutManager(this)
        // The layout manager and adapter are set again on every finished load, not only the first.
        findViewById<RecyclerView>(R.id.album_photos_recycler).layoutManager=linearLayoutManager
        findViewById<RecyclerView>(R.id.album_photos_recycler).adapter=adapter
    }

    /**
     * Nothing is released here, so the adapter keeps the last list it was given.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {
    }
}
