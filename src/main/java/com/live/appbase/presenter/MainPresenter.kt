/*
 * Streams a file download through an Observable that emits progress percentages. Network and disk
 * work run on io, and callbacks arrive on the main thread. The subscription sits in the
 * presenter's disposables. Disposing them stops the copy loop before its next chunk, and no
 * further callbacks reach the view.
 */
package com.live.appbase.presenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

open class MainPresenter : ApiPresenter() {

    /**
     * Downloads url into savePath in the background. The attached MainView gets the percentage
     * as it changes, then onDownloadFinish(savePath), or onDownloadFail(message).
     */
    fun download(url: String, savePath: String) {
        disposables.add(Observable.create<Int> { emitter ->
            try {
                OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                    val body = response.body()
                    // A non-2xx status or a missing body fails the download with an IOException
                    // carrying the status, for example HTTP 404.
                    if (!response.isSuccessful || body == null) throw IOException("HTTP " + response.code())
                    val total = body.contentLength()
                    val file = File(savePath)
                    // Creates any missing folders. A file already at savePath is overwritten.
                    file.parentFile?.mkdirs()
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            var done = 0L
                            var percent = -1
                            while (!emitter.isDisposed) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                done += read
                                // Emits only when the whole percentage changes. With a total of
                                // 1,000,000 bytes, 10,000 bytes done gives 1, and the next 9,999
                                // bytes emit nothing. When the length is unknown (-1), no progress
                                // is sent.
                                if (total > 0 && (done * 100 / total).toInt() != percent) {
                                    percent = (done * 100 / total).toInt()
                                    emitter.onNext(percent)
                                }
                            }
                        }
                    }
                }
                emitter.onComplete()
            } catch (e: Exception) {
                // tryOnError does not route the error to the global RxJava handler when the
                // subscriber is already disposed.
                emitter.tryOnError(e)
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                (view as? MainAbstractView.MainView)?.onDownloadProgressChange(it)
            }, {
                (view as? MainAbstractView.MainView)?.onDownloadFail(it.message ?: "download failed")
            }, {
                (view as? MainAbstractView.MainView)?.onDownloadFinish(savePath)
            }))
    }
}
