/*
 * Scans the device's images for duplicates and burst shots and shows the counts, the space a
 * cleanup would save and a time estimate. Once OpenCV reports success, its callback starts loader
 * 1, which queries MediaStore for images newest first; onLoadFinished turns the rows into
 * ImageTime objects, shows totals, then starts two background scans over a copy of them. The
 * duplicate scan compares each image with the row before it by grayscale correlation, and the
 * burst scan pairs DCIM/Camera images added within 300 seconds of each other. Both scans fill
 * shared lists, guarded by locking on each list, and tapping a count opens
 * PhotosRepetitionActivity with that list as JSON.
 */
package com.tf.speedwifi.ui.activity

import android.app.LoaderManager
import android.content.CursorLoader
import android.content.Intent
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
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ToastUtils
import com.common.resclean.ui.activity.PhotosRepetitionActivity
import com.common.resclean.ui.adapter.ImageAdapter
import com.common.resclean.utils.DateUtils
import com.common.resclean.views.ResCleanView
import com.live.appbase.base.NBaseMVPActivity
import com.live.appbase.common.ImageTime
import com.live.appbase.presenter.MainAbstractView
import com.live.appbase.presenter.MainPresenter
import com.live.appbase.utils.CommonUtil
import com.tf.speedwifi.R

import java.io.File
import java.text.DecimalFormat

import kotlin.math.abs

import org.opencv.android.BaseLoaderCallback
import org.opencv.android.LoaderCallbackInterface
import org.opencv.android.OpenCVLoader
import org.opencv.android.Utils
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.imgproc.Imgproc

/**
 * 重复照片
 * 连拍照片
 */
class AlbumPhotosRepetitionActivity : NBaseMVPActivity<MainPresenter, ResCleanView.MainView>(), ResCleanView.MainView ,LoaderManager.LoaderCallbacks<Cursor>{

    /**
     * Grid adapter for the duplicate photos; it is handed fileRepetitionInfo only while that list
     * holds at most three entries.
     */
    private var adapter: ImageAdapter? = null
    /**
     * Grid adapter for the burst photos; it gets fileContinueInfos once, after the burst scan has
     * gone through every row.
     */
    private var adapterContinuous : ImageAdapter?= null
    /** 列表：时间 */
    private val fileInfoTime = ArrayList<Long>()
     /**
      * Filled from background threads and read on the UI thread and by the click handlers, each
      * holding the list's lock.
      */
     var fileRepetitionInfo = ArrayList<ImageTime>()
     /**
      * Every image row from the latest load, newest first; its size is the total that the
      * remaining count and the time estimates subtract from.
      */
     var fileInfoCount = ArrayList<ImageTime>()
    /**
     * Burst photos found by the burst scan; like the other lists, it is cleared at the start of
     * onLoadFinished.
     */
    val fileContinueInfos = ArrayList<ImageTime>()

    /**
     * The class gets getAbstractView from more than one supertype, so the ResCleanView.MainView
     * implementation is chosen explicitly.
     */
    override fun getAbstractView(): MainAbstractView {
        return super<ResCleanView.MainView>.getAbstractView()
    }

    override fun initPresenter() {
        setPresenter(MainPresenter())
    }

    /**
     * The last pair of bitmaps decoded by isSamePhotos; each call replaces both, so they hold only
     * the most recently compared images.
     */
    var mBitmapNow: Bitmap?=null
    var mBitmapPre: Bitmap?=null;

    /**
     * The image query is started only from the OpenCV callback, so no scan can begin until OpenCV
     * reports SUCCESS.
     */
    override fun init(savedInstanceState: Bundle?) {
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        // Only the height is used, so the spacer view matches the status bar and the content
        // starts below it.
        params.height = CommonUtil.getStatusBarHeight(this)

        findViewById<View>(R.id.photo_res_statusbar).layoutParams = params


        // initDebug tries the OpenCV library packed in the app; if it is missing, initAsync asks
        // the OpenCV manager and calls mLoaderCallback later, otherwise the callback is called at
        // once with SUCCESS.
        if (!OpenCVLoader.initDebug()) {
            Log.i("APhotos", "Internal OpenCV library not found. Using OpenCV manger for initialization")
            OpenCVLoader.initAsync(OpenCVLoader.OPENCV_VERSION_3_0_0, this, mLoaderCallback)
        } else {
            Log.i("APhotos", "OpenCV library found inside package. Using it!")
            mLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS)
        }

        // Two separate adapters with the same item layout, so the duplicate grid and the burst
        // grid are updated independently.
        adapter =  ImageAdapter(this, R.layout.item_album_photos,1)
        adapterContinuous =  ImageAdapter(this, R.layout.item_album_photos,1)
        // Each grid shows three photos per row.
        val layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.redundance_photos_recycler).run {
            setLayoutManager(layoutManager)
            this.adapter =  this@AlbumPhotosRepetitionActivity.adapter
        }

        val layoutManagerContinuous = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.redundance_continuous_photos_recycler).run {
            setLayoutManager(layoutManagerContinuous)
            this.adapter =  adapterContinuous
        }

        findViewById<ImageView>(R.id.photo_clean_ivBack).setOnClickListener { finish() }
        // Opens the duplicate detail screen with the list as JSON under intentData and intentType
        // 1; Gson runs under the list's lock so a scan thread can't add while it is being walked.
        findViewById<TextView>(R.id.redundance_photos_rcount).setOnClickListener {
            if (fileRepetitionInfo.size<=0){
                ToastUtils.showLong("没有发现重复的照片")
                return@setOnClickListener
            }

            val intentData = synchronized(fileRepetitionInfo) { CommonUtil.getGson().toJson(fileRepetitionInfo) }
            val intent = Intent(this, PhotosRepetitionActivity::class.java)
            intent.putExtra("intentData" ,intentData)
            intent.putExtra("intentType" ,1)
            startActivity(intent)
        }
        // Same flow for burst photos, passed with intentType 2.
        findViewById<TextView>(R.id.redundance_photos_ccount).setOnClickListener {

            if (fileContinueInfos.size<=0){
                ToastUtils.showLong("没有发现连拍的照片")
                return@setOnClickListener
            }
            val intentData = synchronized(fileContinueInfos) { CommonUtil.getGson().toJson(fileContinueInfos) }
            val intent = Intent(this, PhotosRepetitionActivity::class.java)
            intent.putExtra("intentData" ,intentData)
            intent.putExtra("intentType" ,2)
            startActivity(intent)
        }

    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * The reference photos of the duplicate and burst scans. onLoadFinished clears them with the
     * lists, so each load scans the current rows afresh.
     */
    var imageTimePre : ImageTime?=null
    var imageTimeCPre : ImageTime?=null

    /**
     *加载游标
     */
    @RequiresApi(Build.VERSION_CODES.R)
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {

        // Files.FileColumns.DATA and Images.Media.DATA both name the _data column, so thumbPath
        // and filePath are read from the same path.
        val projections = arrayOf<String?>(
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DATE_ADDED,
            MediaStore.Images.Media.DATA
        )
        // No selection, so every external image is returned; DATE_ADDED DESC puts the newest first
        // and fixes the order in which both scans walk the rows.
        return CursorLoader(
            this,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projections,
            null,
            null,
            MediaStore.Files.FileColumns.DATE_ADDED + " DESC"
        )
    }

    /**
     * 加载结束
     */
    override fun onLoadFinished(loader: Loader<Cursor>, cursor: Cursor?) {
        // Results and both reference photos are reset so that a reload starts from empty state
        // instead of comparing against the previous load.
        fileInfoCount.clear()
        fileRepetitionInfo.clear()
        fileContinueInfos.clear()
        imageTimePre = null
        imageTimeCPre = null
        // moveToFirst lands on the newest image, also for a cursor handed over again. The pass only
        // fills fileInfoCount, which the estimates and the progress text use as the total.
        if (cursor!!.moveToFirst()){
            // 获取指定列的索引
            val photoPathIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
            val dateAddedIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_ADDED)
            val filePathIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)

            do {
                // 获取图片的路径
                val thumbPath = cursor.getString(photoPathIndex)
                // 获取图片添加时间
                val dateAdded = cursor.getLong(dateAddedIndex)
                // 获取图片文件路径
                val path = cursor.getString(filePathIndex)

                // File.length() reads the size from disk at this point and gives 0 for a path that
                // no longer exists.
                val imageBean = ImageTime()
                val file = File(path)
                imageBean.time = dateAdded
                imageBean.thumbPath = thumbPath
                imageBean.filePath = path

                imageBean.fileName = file.name
                imageBean.imageLength = file.length()
                imageBean.imageFile = file
                fileInfoCount.add(imageBean)

            } while (cursor.moveToNext())

            findViewById<TextView>(R.id.redundance_photos_count).run {
                text = fileInfoCount.size.toString()
            }
        }

        // The first estimate allows 8 seconds per image: 20 images give 160 s, shown as 2分40秒,
        // while 60 s or less stays in seconds alone.
        val secondTime: Int =  (fileInfoCount.size*8)
        var time:String = secondTime.toString() + "秒"
        if (secondTime>60){
            val minu = secondTime/60
            val sec = secondTime%60
            time = minu.toString() + "分" + sec.toString()+"秒"
        }
        findViewById<TextView>(R.id.redundance_photos_rcount).run {
            text = "0"+ "张重复图片"
        }
        findViewById<TextView>(R.id.redundance_photos_finish_time).run {
            text = fileInfoCount.size.toString() + "张图片待分析，还需"+time
        }

        findViewById<TextView>(R.id.redundance_photos_rlength).run {
            text = "清理后可节省" + "0B" + "空间"
        }


        // Delayed by 80 ms and run off the main thread, because decoding and comparing every pair
        // of images is too slow for the UI thread. UI updates go back through runOnUiThread.
        // Both scans read every row once from this list, taken here on the loader's thread.
        val rows = ArrayList(fileInfoCount)
        // postDelayed runs this lambda on the main thread after 80 ms, and the Thread it starts
        // does the image work.
        findViewById<TextView>(R.id.redundance_photos_count).postDelayed({

            Thread{
                // sumNum counts rows handled; sumLengthNum adds up the bytes of each file put in
                // the duplicate list, each counted once because of the contains checks.
                var sumNum = 0
                var sumLengthNum:Long = 0

                if (rows.isNotEmpty()){
                    for (row in rows) {
                        // 获取图片的路径
                        val thumbPath = row.thumbPath
                        // 获取图片添加时间
                        val dateAdded = row.time
                        // 获取图片文件路径
                        val path = row.filePath

                        // DATE_ADDED is in seconds, so it is scaled to milliseconds for DateUtils;
                        // this scan uses neither date nor dateR afterwards.
                        val ts = dateAdded * 1000
                        val date = DateUtils.getZeroClockTimestamp(ts)
                        val dateR = DateUtils.getFriendlyTime(ts) // 时间戳转时间对象

                        var imageBean = ImageTime()
                        val file = File(path)
                        imageBean.time = dateAdded
                        imageBean.thumbPath = thumbPath
                        imageBean.filePath = path

                        imageBean.fileName = file.name
                        imageBean.imageLength = file.length()
                        imageBean.imageFile = file

                        // The first row only becomes the reference, so comparisons start with the
                        // second row, each against the row just before it.
                        if (imageTimePre ==null){
                            imageTimePre = imageBean
                            sumNum++
                        }else{
                            // On a match both photos are added. imageTimePre is the same object
                            // added as imageBean one step earlier, so contains finds it. Rows A, B
                            // and C that all match give [B, A] and then [B, A, C], with each size
                            // counted once.
                            if (isSamePhotos(imageTimePre!!.filePath,path)){

                    //重复图片
                                synchronized(fileRepetitionInfo) {
                                    if (!fileRepetitionInfo.contains(imageBean)){
                                        sumLengthNum += file.length()
                                        fileRepetitionInfo.add(imageBean)

                                    }
                                    if (!fileRepetitionInfo.contains(imageTimePre)){
                                        val file1 = File(imageTimePre!!.filePath)
                                        sumLengthNum += file1.length()
                                        fileRepetitionInfo.add(imageTimePre!!)
                                    }
                                }

                                // The current photo becomes the reference in both branches, so
                                // each photo is compared only with its newer neighbour, not with
                                // every other photo.
                                imageTimePre = imageBean
                                sumNum++
                                runOnUiThread {

                                    val lengthNum = formatFileSize(sumLengthNum)
                                    findViewById<TextView>(R.id.redundance_photos_rlength).run {
                                        text = "清理后可节省" + lengthNum + "空间"
                                    }
                                    // The grid is refreshed only while the list holds at most
                                    // three photos. The first match adds two, and a second adds
                                    // one more, so later matches leave the grid at its first few
                                    // photos.
                                    if (fileRepetitionInfo.size<=3){
                                        synchronized(fileRepetitionInfo) { adapter!!.setData(fileRepetitionInfo) }
                                        adapter!!.notifyDataSetChanged()
                                    }
                                    // After a match the estimate allows 8 seconds per remaining
                                    // image: 50 rows with 10 handled leave 40×8 = 320 s, shown as
                                    // 5分20秒.
                                    val secondTime: Int =  (fileInfoCount.size-sumNum)*8
                                    var time:String = secondTime.toString() + "秒"
                                    if (secondTime>60){
                                        val minu = secondTime/60
                                        val sec = secondTime%60
                                        time = minu.toString() + "分" + sec.toString()+"秒"
                                    }
                                    Log.i("APhotos", "dateR:sumNum:" + sumNum)
                                    Log.i("APhotos", "dateR:fileInfoCount.size:" + fileInfoCount.size)

                                    findViewById<TextView>(R.id.redundance_photos_rcount).run {
                                        text = fileRepetitionInfo.size.toString() + "张重复图片"
                                    }
                                    findViewById<TextView>(R.id.redundance_photos_finish_time).run {
                                        text = (fileInfoCount.size - sumNum).toString() + "张图片待分析，还需"+time
                                    }
                                }
                            }
                            else{
                                imageTimePre = imageBean
                                sumNum++
                                runOnUiThread {
                                    Log.i("APhotos", "dateR==:sumNum:" + sumNum)
                                    Log.i("APhotos", "dateR==:fileInfoCount.size:" + fileInfoCount.size)
                                    // After a non-match it allows 2 seconds per remaining image
                                    // instead, so 40 left gives 80 s, shown as 1分20秒, and the
                                    // figure depends on which branch ran last.
                                    val secondTime: Int =  (fileInfoCount.size-sumNum)*2
                                    var time:String = secondTime.toString() + "秒"
                                    if (secondTime>60){
                                        val minu = secondTime/60
                                        val sec = secondTime%60
                                        time = minu.toString() + "分" + sec.toString()+"秒"
                                    }
                                    findViewById<TextView>(R.id.redundance_photos_rcount).run {
                                        text = fileRepetitionInfo.size.toString() + "张重复图片"
                                    }
                                    findViewById<TextView>(R.id.redundance_photos_finish_time).run {
                                        text = (fileInfoCount.size - sumNum).toString() + "张图片待分析，还需"+time
                                    }
                                }
                            }
                        }

                    }
                    runOnUiThread {
                    }
                }
            }.start()

        },80)




        // The burst scan runs on its own thread at the same time as the duplicate scan, over the
        // same list of rows.
        Thread{
                // This thread starts at once, without the 80 ms delay, and writes no progress text
                // while it runs.
                if (rows.isNotEmpty()){
                    for (row in rows) {
                        // 获取图片的路径
                        val thumbPath = row.thumbPath
                        // 获取图片添加时间
                        val dateAdded = row.time
                        // 获取图片文件路径
                        val path = row.filePath

                        val ts = dateAdded * 1000
                        val date = DateUtils.getZeroClockTimestamp(ts)
                        val dateR = DateUtils.getFriendlyTime(ts) // 时间戳转时间对象

                        Log.i("APhotos", "date:contains:" + fileInfoTime.contains(date))

                        var imageBean = ImageTime()

                        // Only paths containing DCIM/Camera take part. Other images neither become
                        // the reference nor break a run, so in camera A, screenshot S, camera B,
                        // photo A is compared with B.
                        if (path.contains("DCIM/Camera")) {
                            val file = File(path)
                            imageBean.time = dateAdded
                            imageBean.thumbPath = thumbPath
                            imageBean.filePath = path
                            imageBean.fileName = file.name
                            imageBean.imageLength = file.length()
                            imageBean.imageFile = file

                            if (imageTimeCPre ==null){
                                imageTimeCPre = imageBean
                            }else{
                                // The gap in DATE_ADDED seconds decides the case. At 1000 and 1250
                                // the gap is 250 ≤ 300, so both are added; at 1000 and 1400 it is
                                // 400, so the newer photo only becomes the new reference.
                                val raw = imageTimeCPre!!.time - dateAdded
                                if (abs(raw) > 300){
                                    imageTimeCPre = imageBean
                                }else{
                                    Log.i("APhotos", "dateC:abs:" + abs(raw))
                                    // contains stops a photo that is within 300 s of both its
                                    // neighbours from being added twice, because the reference is
                                    // the same object added on the step before.
                                    if (!fileContinueInfos.contains(imageBean)){
                                        synchronized(fileContinueInfos) { fileContinueInfos.add(imageBean) }
                                        Log.i("APhotos", "dateC:fi-filepath:" + imageBean.filePath)

                                        findViewById<RecyclerView>(R.id.redundance_photos_recycler).postDelayed({
                                        }, 200)
                                        runOnUiThread {

                                        }
                                    }
                                    if (!fileContinueInfos.contains(imageTimeCPre)){
                                        Log.i("APhotos", "dateC:preModel-filepath:" + imageTimeCPre!!.filePath)
                                        synchronized(fileContinueInfos) { fileContinueInfos.add(imageTimeCPre!!) }
                                    }

                                    // Moving the reference forward chains a run: if A, B and C are
                                    // each within 300 s of the next, all three are listed even
                                    // when A and C are more than 300 s apart.
                                    imageTimeCPre = imageBean
                                }
                            }

                        }


                    }
                    Log.i("APhotos", "date:size:" + fileContinueInfos.size)
                    // The burst count and grid are shown once, only after every row has been scanned.
                    runOnUiThread {
                        findViewById<TextView>(R.id.redundance_photos_ccount).run {
                            text = fileContinueInfos.size.toString() + "张连拍图片"
                        }
                        adapterContinuous!!.setData(fileContinueInfos)
                    }
                }
        }.start()
    }

    /**
     * Decodes the file at a reduced size to save memory and time. BitmapFactory rounds
     * inSampleSize down to a power of two, so 7 acts as 4. use closes the stream, and a missing
     * file makes openInputStream throw, which isSamePhotos catches.
     */
    private fun createBit(path: String): Bitmap? {
        val file = File(path)
        val option = BitmapFactory.Options()
        option.inSampleSize = 7
        option.inJustDecodeBounds = false
        val inputStream = contentResolver.openInputStream(Uri.fromFile(file))
        return inputStream.use { BitmapFactory.decodeStream(it, null, option) }
    }

    // 格式化文件大小
    fun formatFileSize(fileS: Long): String? {
        // Picks the unit by the thresholds 1024, 1024² and 1024³ and prints one decimal: 512 gives
        // 512.0B, 1536 gives 1.5KB and 3221225472 gives 3.0GB. Zero returns 0B early.
        val df = DecimalFormat("#.0")
        var fileSizeString = ""
        if (fileS == 0L) {
            return "0B"
        }
        if (fileS < 1024) {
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
     * Only SUCCESS starts loader 1 with this activity as its callbacks; any other status goes to
     * the default handling in BaseLoaderCallback.
     */
    private val mLoaderCallback: BaseLoaderCallback = object : BaseLoaderCallback(this@AlbumPhotosRepetitionActivity) {
        override fun onManagerConnected(status: Int) {
            when (status) {
                LoaderCallbackInterface.SUCCESS -> {
                    Log.i("APhotos", "OpenCV loaded successfully")
                    loaderManager.initLoader(1, null, this@AlbumPhotosRepetitionActivity)
                }
                else -> {
                    super.onManagerConnected(status)
                }
            }
        }
    }

    /**
     * Nothing here refers to the cursor, because each row was copied into an ImageTime in
     * onLoadFinished.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_album_redundance_photos
    }


    /**
     * Converts both Mats in place to 32-bit float for compareHist and returns their correlation,
     * 1.0 when they are identical. Mats of different sizes make compareHist throw, and any
     * exception leaves the result at 0.0, which isSamePhotos counts as not alike.
     */
    private fun compareHist(srcM: Mat, desM: Mat): Double {
        var res = 0.0
        try {
            srcM.convertTo(srcM, CvType.CV_32F)
            desM.convertTo(desM, CvType.CV_32F)

            res = Imgproc.compareHist(srcM, desM, Imgproc.HISTCMP_CORREL)
        } catch (e: Exception) {
        }
        Log.i("APhotos", "相似度 ：   ==$res")
        return res
    }

    /**
     * Decodes both files at reduced size, turns them into grayscale Mats and compares them with
     * compareHist. Any exception while decoding or converting returns false.
     */
    fun isSamePhotos( prePath: String, path: String):Boolean{

        try {
           mBitmapPre = createBit(prePath)
           mBitmapNow = createBit(path)

            val preMat = Mat()
            val nowMat = Mat()
            val nowGray = Mat()
            val preGray = Mat()
            Utils.bitmapToMat(mBitmapPre, preMat)
            Utils.bitmapToMat(mBitmapNow, nowMat)

            Imgproc.cvtColor(preMat, preGray, Imgproc.COLOR_BGR2GRAY)
            Imgproc.cvtColor(nowMat, nowGray, Imgproc.COLOR_BGR2GRAY)

            val res = compareHist(preGray, nowGray)//直方图比较方法
            // Mats hold native memory, so all four are released as soon as the score is known.
            listOf(preMat, nowMat, nowGray, preGray).forEach { it.release() }
            // A score of 0.92 counts as the same photo and 0.89 does not.
            if (res >=0.90){
                return  true
            }
        }catch (e:java.lang.Exception){
            e.printStackTrace()
        }
        return false
    }
}
