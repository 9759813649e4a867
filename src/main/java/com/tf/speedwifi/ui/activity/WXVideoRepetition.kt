/*
 * Lists videos from the MediaStore whose path contains "Pictures/WeiXin/", groups them by day for
 * a RecyclerView, and deletes the ones the user selects. OpenCV is initialised first, and only its
 * success callback starts the cursor loader. onLoadFinished then fills two parallel lists:
 * fileInfos holds the groups and fileInfoTime holds their day keys. The adapter reports its
 * current items back through a callback into vecMediaFiles, which cleanSelectFiles reads. After a
 * clean, isCleanClickFlag makes later loads be ignored, so the grouped list is only edited in
 * place.
 */
package com.tf.speedwifi.ui.activity

import android.app.LoaderManager
import android.content.CursorLoader
import android.content.Loader
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.common.resclean.event.CleanEvent
import com.common.resclean.ui.adapter.ImageItemAdapter
import com.common.resclean.utils.DateUtils
import com.common.resclean.views.ResCleanView
import com.live.appbase.base.NBaseMVPActivity
import com.live.appbase.common.ImageTime
import com.live.appbase.common.ImageTimes
import com.live.appbase.presenter.MainAbstractView
import com.live.appbase.presenter.MainPresenter
import com.live.appbase.utils.CommonUtil
import com.tf.speedwifi.R

import java.io.File
import java.text.DecimalFormat

import org.greenrobot.eventbus.Subscribe
import org.opencv.android.BaseLoaderCallback
import org.opencv.android.LoaderCallbackInterface
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc

/**
 * The activity is both the MVP view and the LoaderCallbacks that receive the video cursor.
 */
class WXVideoRepetition : NBaseMVPActivity<MainPresenter?, ResCleanView.MainView?>(), ResCleanView.MainView,
    LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Holds whatever list the adapter last passed to onMediaDel; it stays empty until the adapter
     * calls back.
     */
    var vecMediaFiles: ArrayList<ImageTime> = java.util.ArrayList()
    var mBitmapPre: Bitmap? = null
    var mBitmapNow: Bitmap? = null
    private var adapter: ImageItemAdapter? = null
    /**
     * Parallel to fileInfos: the entry at index i is the day key of group i, so indexOf here finds
     * the matching group.
     */
    private val fileInfoTime = ArrayList<Long>()
    val fileInfos = ArrayList<ImageTimes>()

    /**
     * Set when a clean starts and reset only when nothing was selected; while true, onLoadFinished
     * returns at once.
     */
    var isCleanClickFlag = false

    /**
     * On SUCCESS this starts loader id 1 with the activity as callbacks; any other status goes to
     * the base class handler.
     */
    private val mLoaderCallback: BaseLoaderCallback = object : BaseLoaderCallback(this) {
        override fun onManagerConnected(status: Int) {
            when (status) {
                LoaderCallbackInterface.SUCCESS -> {
                    Log.i("APhotos", "OpenCV loaded successfully")
                    loaderManager.initLoader(1, null, this@WXVideoRepetition)
                }
                else -> super.onManagerConnected(status)
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_album_video_wx
    }

    override fun getAbstractView(): MainAbstractView {
        return super<ResCleanView.MainView>.getAbstractView()
    }

    override fun initPresenter() {
        setPresenter(MainPresenter())
    }

    override fun init(savedInstanceState: Bundle?) {
        var layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // Sizes the spacer view to the status bar height.
        layoutParams.height = CommonUtil.getStatusBarHeight(this)
        findViewById<View>(R.id.wx_res_video_statusbar).layoutParams = layoutParams

        adapter = ImageItemAdapter(
            this,
            R.layout.item_album_photos,
            1
        )
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.album_video_recycler).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.album_video_recycler).adapter = adapter
        // initDebug tries the library packed in the app. If that fails, initAsync loads it through
        // the manager, and the loader starts only when mLoaderCallback is called.
        if (!OpenCVLoader.initDebug()) {
            Log.i(
                "APhotos",
                "Internal OpenCV library not found. Using OpenCV manger for initialization"
            )
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, mLoaderCallback)
        } else {
            Log.i("APhotos", "OpenCV library found inside package. Using it!")
            // Calls the callback directly, so both branches start the loader the same way.
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS)
        }
        findViewById<ImageView>(R.id.wx_clean_video_ivBack).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.wx_res_videos_clear).setOnClickListener {
            cleanSelectFiles()
        }
        adapter!!.setIMediaItemClickListener(object:ImageItemAdapter.IMediaItemGClickListener{
            override fun onMediaDel(vecMediaList: ArrayList<ImageTime>?) {
                // Replaces the list reference with the adapter's list, which can include selection
                // state changed by the adapter.
                vecMediaFiles=vecMediaList!!
            }

        })
    }

    private fun cleanSelectFiles() {
        isCleanClickFlag = true
        val selectList = ArrayList<ImageTime>()
        val unSelectList = ArrayList<ImageTime>()
        for (imageTime in vecMediaFiles) {
            if (!imageTime.isSelected) {
                unSelectList.add(imageTime)
            } else {
                selectList.add(imageTime)
            }
        }

        // With nothing selected the flag is cleared again, so later loads are taken.
        if (selectList.size <= 0) {
            isCleanClickFlag = false
            ToastUtils.showLong("请选择要删除的文件~")
            return
        }
        // Each file is removed from disk, and its MediaStore row is removed by its path as well.
        // A file that cannot be deleted stays in its group.
        for (file in ArrayList(selectList)) {
            if (!file.imageFile.delete()) { selectList.remove(file); continue }
            contentResolver.delete(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DATA + "=?",
                arrayOf(file.filePath)
            )
        }

        // For each group, every deleted item is matched by file name and removed from the group's
        // list. A group left empty is dropped through the outer iterator, followed by a full
        // refresh. Otherwise only that group's row is redrawn.
        var imageTimes = fileInfos.listIterator()
        while (imageTimes.hasNext()) {
            var lists = imageTimes.next()
            val indexOf = fileInfos.indexOf(lists)
            for (item in selectList) {
                var listIterator = lists.imageTimes.listIterator()
                while (listIterator.hasNext()) {
                    if (listIterator.next().fileName == item.fileName) {
                        listIterator.remove()
                        var currentFileItems = fileInfos.get(indexOf)
                        if (currentFileItems.imageTimes.size <= 0) {
                            imageTimes.remove()
                            adapter!!.notifyDataSetChanged()

                        } else {
                            fileInfos.set(indexOf, lists)
                            adapter!!.notifyItemChanged(indexOf)
                        }
                    }
                }
            }
        }
        // Emptied after a clean, so the next clean sees nothing until the adapter calls onMediaDel
        // again.
        vecMediaFiles.clear()
    }




    override fun onResume() {
        super.onResume()
    }

    @RequiresApi(Build.VERSION_CODES.R)
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val columns = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.DATE_ADDED,
            MediaStore.MediaColumns.DATA
        )
        // Queries all external videos, newest first, with no selection; the WeiXin path filter is
        // applied row by row in onLoadFinished.
        return CursorLoader(
            this,
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            columns,
            null,
            null,
            MediaStore.MediaColumns.DATE_ADDED + " DESC"
        )
    }


    override fun onLoaderReset(loader: Loader<Cursor>) {
    }

    /**
     * Once selected files have been cleaned, every later delivery is skipped, including the one
     * triggered by the MediaStore deletes. Any other load groups the current rows afresh.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, c: Cursor?) {
        if (isCleanClickFlag)
            return
        fileInfos.clear()
        fileInfoTime.clear()
        if (c == null) {
            throw NullPointerException()
        } else {
            // moveToFirst both checks for an empty cursor and positions on row one for the
            // do-while, also for a cursor handed over again. An empty result still reaches setData
            // with the current list.
            if (c.moveToFirst()) {
                // thumbPathIndex and pathIndex look up the same DATA column, so thPath and path
                // hold the same string.
                val thumbPathIndex: Int = c.getColumnIndex(MediaStore.MediaColumns.DATA)
                val dateAddedIndex: Int = c.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)
                var pathIndex: Int = c.getColumnIndex(MediaStore.MediaColumns.DATA)
                do {
                    val thPath = c.getString(thumbPathIndex)
                    val time = c.getLong(dateAddedIndex)
                    val path = c.getString(pathIndex)

                    // Case-sensitive substring test anywhere in the path; rows that do not match
                    // are skipped without other effect.
                    if (path.contains("Pictures/WeiXin/")) {
                        // DATE_ADDED is in seconds, so it is turned into milliseconds for
                        // DateUtils; for example 60 becomes 60000.
                        val date = time * 1000
                        val toDayTime = DateUtils.getZeroClockTimestamp(date)
                        DateUtils.getFriendlyTime(date)

                        val picfile = File(path)
                        val imageTime = ImageTime()
                        imageTime.time = time
                        imageTime.thumbPath = thPath
                        imageTime.filePath = path
                        imageTime.fileName = picfile.name
                        imageTime.imageLength = picfile.length()
                        imageTime.imageFile = picfile
                        // Group files by the day they were added
                        if (!fileInfoTime.contains(toDayTime)) {
                            val mVecMediaImages = ArrayList<ImageTime>()
                            mVecMediaImages.add(imageTime)
                            val imagesByTime = ImageTimes()
                            imagesByTime.time = time
                            imagesByTime.imageTimes = mVecMediaImages
                            fileInfos.add(imagesByTime)
                            fileInfoTime.add(toDayTime)
                        } else {
                            val indexOf = fileInfoTime.indexOf(toDayTime)
                            val imagesByTime = fileInfos.get(indexOf)
                            // Each later row of the same day overwrites the group's time. Because
                            // the cursor is sorted by DATE_ADDED descending, the group ends up
                            // with its oldest row's time.
                            imagesByTime.time = time
                            imagesByTime.imageTimes.add(imageTime)
                            fileInfos.set(indexOf, imagesByTime)
                        }
                    }
                } while (c.moveToNext())
            }
        }
        // The adapter gets the fileInfos list itself, which is why cleanSelectFiles can edit
        // fileInfos and then only send notify calls.
        adapter!!.setData(fileInfos)
        adapter!!.notifyDataSetChanged()
    }


    /**
     * Decodes the file through the content resolver with inSampleSize 7. A sample size above 1
     * makes the decoder skip pixels, giving a much smaller bitmap than the source.
     */
    private fun createBit(path: String): Bitmap? {
        val resampleOptions = BitmapFactory.Options()
        resampleOptions.inSampleSize = 7
        resampleOptions.inJustDecodeBounds = false
        val imgUri = Uri.fromFile(File(path))
        return BitmapFactory.decodeStream(
            contentResolver.openInputStream(imgUri),
            null,
            resampleOptions
        )
    }

    private fun formatFileSize(fileS: Long): String? {//转换文件大小
        // With the pattern "#.0" there is always one decimal and no forced leading zero. For
        // example, 1536 becomes 1536/1024 = 1.5, giving "1.5KB", and 512 becomes "512.0B".
        val df = DecimalFormat("#.0")
        var fileSizeString = ""
        when {
            fileS == 0L -> {
                return "0B"
            }
            // The thresholds are 1024, 1024² and 1024³, so each unit covers values from 1 up to
            // below 1024 of that unit.
            fileS < 1024 -> {
                fileSizeString = df.format(fileS.toDouble()) + "B"
            }
            fileS < 1048576 -> {
                fileSizeString = df.format(fileS.toDouble() / 1024) + "KB"
            }
            fileS < 1073741824 -> {
                fileSizeString = df.format(fileS.toDouble() / 1048576) + "MB"
            }
            else -> {
                fileSizeString = df.format(fileS.toDouble() / 1073741824) + "GB"
            }
        }
        return fileSizeString
    }


    /**
     * Both mats are converted to 32-bit float in place and compared by correlation, where a value
     * near 1 means closely matching. If either step throws, 0.0 is returned.
     */
    private fun compareHist(srcMat: Mat, desMat: Mat): Double {
        var result = 0.0;
        try {
            srcMat.convertTo(srcMat, CvType.CV_32F)
            desMat.convertTo(desMat, CvType.CV_32F);
            result = Imgproc.compareHist(srcMat, desMat, Imgproc.CV_COMP_CORREL)
        } catch (ex: Exception) {
        }

        Log.i("APhotos", "相似度 ：   " + "==" + result)
        return result
    }

    /**
     * Decodes both files at reduced size into the mBitmapPre and mBitmapNow fields, converts them
     * to Mats, turns them grey and compares them. A score of 0.93 returns true and 0.85 returns
     * false. Any exception on the way also returns false.
     */
    private fun isSamePhotos(prePath: String, path: String): Boolean {
        try {
            mBitmapPre = createBit(prePath)
            mBitmapNow = createBit(path)
            val mRgba = Mat()
            val mGrey: Mat = Mat()
            val mRgba1 = Mat()
            val mGrey1: Mat = Mat()
            Utils.bitmapToMat(mBitmapPre, mRgba)
            Utils.bitmapToMat(mBitmapNow, mRgba1)
            Imgproc.cvtColor(mRgba, mGrey, Imgproc.COLOR_BGR2GRAY)
            Imgproc.cvtColor(mRgba1, mGrey1, Imgproc.COLOR_BGR2GRAY)
            val similarity = compareHist(mGrey, mGrey1)
            if (similarity >= 0.9) return true

        } catch (e: Exception) {
            e.printStackTrace()

        }
        return false
    }


    @Subscribe
    fun onWXImagesEvent(resEvent: CleanEvent.WXImagesEvent) {
    }

}
