/*
 * Puts pictures into ImageViews: drawable resources, optionally with 8 dp rounded corners, and
 * file thumbnails decoded on the calling thread. Files are decoded twice, first for bounds only to
 * pick a power-of-two sample size, then for real; when that yields nothing, a video frame
 * thumbnail is tried.
 */
package com.common.resclean.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Outline
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView

object ImageDisplay {

    /**
     * Shows the drawable [resId]; mode 2 clips the view to rounded corners.
     */
    fun display(view: ImageView, resId: Int, mode: Int) {
        view.setImageResource(resId)
        if (mode == 2) {
            // The radius is in pixels, so 8 is scaled by density; at density 3 it is 24 px.
            val radius = 8 * view.resources.displayMetrics.density
            view.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(v: View, outline: Outline) {
                    outline.setRoundRect(0, 0, v.width, v.height, radius)
                }
            }
            view.clipToOutline = true
        }
    }

    /**
     * Shows a thumbnail of the image (or video) file at [path], decoded sampled down to about
     * 256 px.
     */
    @JvmStatic
    fun displayFile(view: ImageView, path: String?) {
        view.setImageBitmap(if (path == null) null else thumbnail(path))
    }

    @Suppress("DEPRECATION")
    private fun thumbnail(path: String): Bitmap? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        var sample = 1
        // Doubles while halving again would keep both sides at least 256; for example, 4000x3000
        // stops at sample 8, giving 500x375.
        while (options.outWidth / (sample * 2) >= 256 && options.outHeight / (sample * 2) >= 256) {
            sample *= 2
        }
        options.inJustDecodeBounds = false
        options.inSampleSize = sample
        return BitmapFactory.decodeFile(path, options)
            ?: runCatching { ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND) }.getOrNull()
    }
}
