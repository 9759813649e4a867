/*
 * Turns every outcome of a server call into a JsonData envelope, so callers handle success and
 * failure through one type. The subscription joins the caller's CompositeDisposable. Clearing that
 * when the screen goes away drops a pending answer, so no callback runs.
 */
package com.live.appbase.netreq.load

import com.blankj.utilcode.util.ToastUtils
import com.live.appbase.base.YXBaseMvpView
import com.live.appbase.utils.CommonUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.HttpException

/**
 * Runs the request on io and answers on the main thread. Code 200 gives onSuccess(data) and then
 * onResult(envelope). Any other code, an HTTP error (its status and body's msg) or a failure
 * (code -1) goes to onError; when that returns false (not handled) the msg is shown as a toast,
 * unless silent.
 */
fun <T> Observable<JsonData<T>>.loadResultJD(
    disposables: CompositeDisposable,
    view: YXBaseMvpView,
    onSuccess: (T) -> Unit,
    onResult: (JsonData<T>) -> Unit,
    onError: (JsonData<T>) -> Boolean,
    silent: Boolean = false,
    @Suppress("UNUSED_PARAMETER") showLoading: Boolean = false
) {
    disposables.add(
        subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.code == 200) {
                    // The cast is unchecked, so a 200 with null data reaches onSuccess as null.
                    @Suppress("UNCHECKED_CAST")
                    onSuccess(result.data as T)
                    onResult(result)
                } else {
                    failed(result, onError, silent)
                }
            }, { e ->
                failed(errorData(e), onError, silent)
            })
    )
}

private fun <T> failed(result: JsonData<T>, onError: (JsonData<T>) -> Boolean, silent: Boolean) {
    // For example, a 401 that onError handles by returning true shows nothing. An unhandled one
    // with an empty msg also shows nothing.
    if (!onError(result) && !silent && !result.msg.isNullOrEmpty()) {
        ToastUtils.showShort(result.msg)
    }
}

/**
 * For an HTTP error, msg is parsed from the error body as a JsonData. It falls back to the
 * exception's message when the body is missing or not valid JSON. Any other failure, such as a
 * timeout, becomes code -1.
 */
private fun <T> errorData(e: Throwable): JsonData<T> {
    if (e is HttpException) {
        val msg = try {
            CommonUtil.gson.fromJson(e.response()?.errorBody()?.string(), JsonData::class.java)?.msg
        } catch (ignored: Exception) {
            null
        }
        return JsonData(e.code(), msg ?: e.message())
    }
    return JsonData(-1, e.message)
}
