/*
 * Lists images whose paths lie in the WeiXin pictures folder, grouped by calendar day, and deletes
 * the ones the user selects. Startup loads OpenCV, either bundled or through the OpenCV Manager,
 * and the success branch of mLoaderCallback is what starts the MediaStore cursor loader.
 * onLoadFinished filters rows by path, builds one ImageTimes group per day in fileInfos with
 * matching day keys in fileInfoTime, and hands fileInfos to the adapter. The adapter reports the
 * current selection into vecMediaFiles, which cleanSelectFiles reads to delete files and
 * MediaStore rows and to prune the shared groups in place.
 */
package com.tf.speedwifi.ui.activity

import android.content.CursorLoader
import android.content.Loader
import android.app.LoaderManager
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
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
import java.io.FileNotFoundException
import java.text.DecimalFormat
import java.util.ArrayList

import org.greenrobot.eventbus.Subscribe
import org.opencv.android.BaseLoaderCallback
import org.opencv.android.LoaderCallbackInterface
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc

/**
 * Acts as its own MediaStore loader callback, so the cursor arrives in onLoadFinished on this
 * activity.
 */
class WXImageRepetition() : NBaseMVPActivity<MainPresenter?, ResCleanView.MainView?>(), ResCleanView.MainView,
    LoaderManager.LoaderCallbacks<Cursor?> {
    /**
     * Day groups shown by the adapter; setData receives this same list, so the in-place pruning in
     * cleanSelectFiles is what the adapter then redraws.
     */
    val fileInfos: ArrayList<ImageTimes?> = ArrayList<ImageTimes?>()
    /**
     * Replaced wholesale by the adapter's onMediaDel callback, so it holds whatever list the
     * adapter last reported, selected and unselected items alike.
     */
    var vecMediaFiles = ArrayList<ImageTime?>()
    private var adapter: ImageItemAdapter? = null
    /**
     * Day keys in milliseconds at local midnight, kept index-parallel to fileInfos: a key and its
     * group are always appended together, so indexOf on a key finds its group.
     */
    private val fileInfoTime: MutableList<Long?> =
        ArrayList<Long?>()
    /**
     * Runs once OpenCV is usable; loader id 1 is started only from here, so no images load until
     * OpenCV reports SUCCESS.
     */
    private val mLoaderCallback: BaseLoaderCallback = object : BaseLoaderCallback(this) {
        override fun onManagerConnected(status: Int) {
            when (status) {
                LoaderCallbackInterface.SUCCESS -> {
                    Log.i("APhotos", "OpenCV loaded successfully")
                    loaderManager.initLoader(1, null, this@WXImageRepetition)
                }
                else -> super.onManagerConnected(status)
            }
        }
    }

    /**
     * Filled by isSamePhotos with the two decoded bitmaps being compared.
     */
    var mBitmapNow: Bitmap? = null
    var mBitmapPre: Bitmap? = null
    /**
     * Once a clean with a selection starts, this stays true and every later onLoadFinished returns
     * before regrouping, so the MediaStore change caused by the deletions cannot rebuild the list
     * under the pruned groups.
     */
    var isCleanClickFlag = false

    override fun initPresenter() {
        setPresenter(MainPresenter())
    }

    override fun init(savedInstanceState: Bundle?) {
        val statusBarView = findViewById<View>(R.id.wx_res_photo_statusbar)
        val lp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Gives the placeholder view the status bar's height so the header starts below it.
        lp.height = CommonUtil.getStatusBarHeight(this)
        statusBarView.setLayoutParams(lp)
        adapter = ImageItemAdapter(
            this,
            R.layout.item_album_photos,
            1
        )
        // initDebug loads the library bundled in the APK; when that works the callback is invoked
        // directly, so the loader starts synchronously inside init.
        if (!OpenCVLoader.initDebug()) {
            Log.i("APhotos", "Internal OpenCV library not found. Using OpenCV manger for initialization")
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, mLoaderCallback)
        } else {
            Log.i("APhotos", "OpenCV library found inside package. Using it!")
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS)
        }
        findViewById<ImageView>(R.id.wx_clean_photos_ivBack)
            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        finish()
                    }
                }
            )

        findViewById<TextView>(R.id.wx_res_images_clear)
            .setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(view: View) {
                        this@WXImageRepetition.cleanSelectFiles()
                    }
                }
            )

        // The adapter pushes its item list here whenever the selection changes; cleanSelectFiles
        // relies on this being current.
        this.adapter!!.setIMediaItemClickListener(
            object : ImageItemAdapter.IMediaItemGClickListener {
                override fun onMediaDel(fileInfos: ArrayList<ImageTime?>) {
                    vecMediaFiles = fileInfos
                }
            }
        )
    }

    /*
     * 清理选中的废旧文件
     * */
    private fun cleanSelectFiles() {
        // Set before any deletion so loads triggered by the MediaStore deletes below are ignored.
        isCleanClickFlag = true
        var listSelect = ArrayList<ImageTime?>()
        var listUnSelect = ArrayList<ImageTime?>()
        for (fileInfo in vecMediaFiles) {
            if (!fileInfo!!.isSelected) {
                listUnSelect.add(fileInfo)
                continue
            }
            listSelect.add(fileInfo)
        }
        // Nothing is deleted when no item is selected; a toast asks the user to pick files, and
        // later loads are taken again.
        if (listSelect.size <= 0) {
            isCleanClickFlag = false
            ToastUtils.showLong("请选择要删除的文件~")
            return
        }
        // Each selected image is removed from disk and its MediaStore row is matched by its DATA
        // path. An image that cannot be deleted stays in its group.
        for (fileInfo in ArrayList(listSelect)) {
            if (!fileInfo!!.imageFile.delete()) { listSelect.remove(fileInfo); continue }
            contentResolver.delete(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.MediaColumns.DATA + "=?",
                arrayOf<String?>(fileInfo!!.filePath)
            )
        }
        val iterator = fileInfos.listIterator()
        while (iterator.hasNext()) {
            val fileInfo = iterator.next()
            // Position of the current group, used to notify the adapter about that row.
            val index = fileInfos.indexOf(fileInfo)
            // 最外层循环遍历集合分组
            for (fileInfo1 in listSelect) { // 第二层循环选中删除的集合
                // 遍历分组的集合匹配需要删除的对象
                val innerIterator = fileInfo!!.imageTimes.listIterator()
                while (innerIterator.hasNext()) {
                    val vecImage = innerIterator.next()
                    val fileName1 = vecImage.fileName
                    val fileName2 = fileInfo1!!.fileName
                    // Matching is by file name only, so every grouped image with the same name as
                    // a deleted one is removed, whichever group holds it.
                    if (fileName1 == fileName2) {
                        innerIterator.remove()
                    } else {
                        continue
                    }
                    // 判断分组集合是否有需要删除的文件的集合
                    if (fileInfos[index]!!.imageTimes.size <= 0) {
                        iterator.remove()
                        adapter!!.notifyDataSetChanged()
                    } else {
                        fileInfos[index] = fileInfo
                        adapter!!.notifyItemChanged(index)
                    }
                }
            }
        }
        // Cleared so a second press without a fresh callback from the adapter deletes nothing.
        vecMediaFiles.clear()
    }

    override fun onResume() {
        super.onResume()
    }

    @RequiresApi(Build.VERSION_CODES.R) /*
     * 当我们调用 initLoader 后，这个方法就会被回调
     * */
    override fun onCreateLoader(loaderId: Int, args: Bundle?): Loader<Cursor?> {
        /*第一部分是 Uri 也就是我从哪里读取，系统帮你封装好了，你不用去维护这个路径了。*/

        // 什么照片我们都要，所以这里为null
        val selection: String? = null
        // DATA appears twice, so both path indices in onLoadFinished resolve to the same column.
        val thumbColumns =
            arrayOf<String?>(MediaStore.MediaColumns.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.DATA)
        // A null selection takes every external image; DATE_ADDED DESC puts the newest first,
        // which decides the group order and each group's time.
        return CursorLoader(
            this,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            thumbColumns,
            selection,
            null,
            MediaStore.MediaColumns.DATE_ADDED + " DESC"
        )
    }

    override fun onLoadFinished(cursorLoader: Loader<Cursor?>, cursor: Cursor?) {
        if (isCleanClickFlag) {
            return
        }
        // Each load groups the current rows afresh.
        fileInfos.clear()
        fileInfoTime.clear()
        // moveToFirst also rereads a cursor handed over again; with no rows the grouping is
        // skipped and the adapter still receives fileInfos.
        if (cursor!!.moveToFirst()) {
            // 获取图片的路径
            val thumbPathIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            val dateAddedColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)
            val mImgPathIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
            // A continue in this do-while still evaluates moveToNext, so skipped rows do not stop
            // the loop.
            do {
                val sImgPath = cursor.getString(mImgPathIndex)
                val dateAddedTime = cursor.getLong(dateAddedColumn)
                val thumbPath = cursor.getString(thumbPathIndex)
                // 只保留微信目录下的图片
                if (!sImgPath.contains("Pictures/WeiXin/")) {
                    continue
                }
                // DATE_ADDED is in seconds; DateUtils gets milliseconds, e.g. 1700000000 becomes
                // 1700000000000.
                val date = dateAddedTime * 1000
                val zeroClockTimestamp: Long = DateUtils.getZeroClockTimestamp(date)
                val friendlyTime: String? = DateUtils.getFriendlyTime(date)
                val imageTime1 = ImageTime()
                val file = File (sImgPath)
                // The item keeps seconds while the group key in fileInfoTime is in milliseconds.
                imageTime1.time = dateAddedTime
                imageTime1.thumbPath = thumbPath
                imageTime1.filePath = sImgPath
                imageTime1.fileName = (file.name)
                imageTime1.imageLength = file.length()
                imageTime1.imageFile = file
                // The first image of a day opens a new group and key; later images of that day are
                // appended to it.
                if (!fileInfoTime.contains(zeroClockTimestamp)) {
                    val vecImages: ArrayList<ImageTime?> = ArrayList<ImageTime?>()
                    val imageTime = ImageTimes()
                    imageTime.time = dateAddedTime
                    imageTime.imageTimes.add(imageTime1)
                    fileInfos.add(imageTime)
                    fileInfoTime.add(zeroClockTimestamp)
                } else {
                    val index: Int = fileInfoTime.indexOf(zeroClockTimestamp)
                    val imageTime = fileInfos.get(index)
                    // Because rows arrive newest first, each append overwrites the group time with
                    // an older value, so a group ends up with the time of its earliest image that
                    // day.
                    imageTime!!.time = (dateAddedTime)
                    imageTime.imageTimes.add(imageTime1)
                    fileInfos.set(index, imageTime)
                }
            } while (cursor.moveToNext())
        }
        adapter!!.setData(fileInfos)
        // The layout manager and adapter are set again on every load that is not skipped.
        val layoutManager = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(R.id.wx_photo_recycler)
        recyclerView.setLayoutManager(layoutManager)
        findViewById<RecyclerView>(R.id.wx_photo_recycler).setAdapter(adapter)
    }

    /**
     * No cursor is kept beyond onLoadFinished, so nothing needs releasing here.
     */
    override fun onLoaderReset(loader: Loader<Cursor?>) {
    }

    /**
     * openInputStream throws FileNotFoundException when the file cannot be opened, hence the
     * declaration.
     */
    @Throws(FileNotFoundException::class)
    private fun createBit(path: String?): Bitmap? {
        val options = BitmapFactory.Options()
        // Subsampling shrinks the decoded bitmap, keeping the memory for the comparison small.
        options.inSampleSize = 7
        options.inJustDecodeBounds = false
        val uri: Uri = Uri.fromFile(File(path))
        return BitmapFactory.decodeStream(contentResolver.openInputStream(uri), null, options)
    }

    /**
     * Picks the largest unit the size reaches and formats one decimal, e.g. 1536 is below 1048576,
     * so 1536 / 1024 = 1.5 gives "1.5KB"; 500 gives "500.0B".
     */
    private fun formatFileSize(fileS: Long): String {
        val df = DecimalFormat("#.0")
        var fileSizeString = ""
        if (fileS == 0L) {
            return "0B"
        } else if (fileS < 1024) {
            fileSizeString = df.format(fileS.toDouble()) + "B"
        } else if (fileS < 1048576) {
            fileSizeString = df.format(fileS.toDouble() / 1024) + "KB"
        } else if (fileS < 1073741824) {
            fileSizeString = df.format(fileS.toDouble() / 1048576) + "MB"
        } else {
            fileSizeString = df.format(fileS.toDouble() / 1073741824) + "GB"
        }
        return fileSizeString
    }

    /**
     * Converts both Mats to 32-bit float in place and returns their correlation score, where 1
     * means identical; any exception leaves the result at 0.0.
     */
    private fun compareHist(srcMat: Mat?, desMat: Mat?): Double {
        var similarity = 0.0
        try {
            srcMat!!.convertTo(srcMat, CvType.CV_32F)
            desMat!!.convertTo(desMat, CvType.CV_32F)
            similarity = Imgproc.compareHist(srcMat, desMat, Imgproc.CV_COMP_CORREL)
        } catch (e: java.lang.Exception) {
        }
        Log.i("APhotos", """相似度 ：   ==$similarity""".trimIndent())
        return similarity
    }

    /**
     * Decodes both images subsampled, converts them to grayscale and treats a correlation of at
     * least 0.90 as the same photo; any failure along the way returns false.
     */
    private fun isSamePhotos(prePath: String?, path: String?): Boolean {
        var srcMat: Mat? = null
        var desMat: Mat? = null
        var firstGrayMat: Mat? = null
        var secondGrayMat: Mat? = null
        try {
            mBitmapPre = createBit(prePath)
            mBitmapNow = createBit(path)
            srcMat = Mat ()
            desMat = Mat ()
            firstGrayMat = Mat ()
            secondGrayMat = Mat ()
            Utils.bitmapToMat(mBitmapPre, srcMat)
            Utils.bitmapToMat(mBitmapNow, desMat)
            Imgproc.cvtColor(srcMat, firstGrayMat, Imgproc.COLOR_BGR2GRAY)
            Imgproc.cvtColor(desMat, secondGrayMat, Imgproc.COLOR_BGR2GRAY)
            val similarity: Double = compareHist(firstGrayMat, secondGrayMat)
            return similarity >= 0.90
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return false
    }

    @Subscribe
    fun onWXImagesEvent(wXImagesEvent: CleanEvent.WXImagesEvent) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_album_photos_wx
    }

    /**
     * The qualified super call selects the implementation inherited from ResCleanView.MainView.
     */
    override fun getAbstractView(): MainAbstractView {
        return super<ResCleanView.MainView>.getAbstractView()
    }
}
