/*
 * Walks folders on disk to delete or measure their files, and formats byte counts for display.
 * delDirAllFiles and the private deleteAll recurse together, adding up the lengths of files whose
 * delete succeeded and storing the total in WFCommonUtil.cacheCount, which
 * CleanCommonUtil.cacheCount reads back. The size functions all go through sizeOf, which sums file
 * lengths recursively, optionally for one extension only. Each hands a formatted string to its
 * callback before returning.
 */
package com.common.resclean.utils

import com.tf.speedwifi.util.WFCommonUtil
import java.io.File
import java.text.DecimalFormat

class FileUtil {
    companion object {

        /**
         * Deletes everything inside [path] (the folder itself stays) and records the freed size,
         * in KB, in WFCommonUtil.cacheCount.
         */
        fun delDirAllFiles(path: String) {
            var freed = 0L
            File(path).listFiles()?.forEach { freed += deleteAll(it) }
            // Whole KB only: 1536 freed bytes store 1, and anything under 1024 stores 0.
            WFCommonUtil.cacheCount = (freed / 1024).toInt()
        }

        private fun deleteAll(file: File): Long {
            if (file.isDirectory) {
                var freed = 0L
                file.listFiles()?.forEach { freed += deleteAll(it) }
                // Deleted after its children, once it is empty; its own result is ignored and it
                // adds nothing to the total.
                file.delete()
                return freed
            }
            // The length is read before deleting, since a file that no longer exists reports 0.
            val length = file.length()
            return if (file.delete()) length else 0
        }

        /**
         * Every file under [path], searched recursively; empty when the folder is missing.
         */
        fun getFilesByPath(path: String): List<File> {
            val files = ArrayList<File>()
            File(path).listFiles()?.forEach {
                if (it.isDirectory) files.addAll(getFilesByPath(it.path)) else files.add(it)
            }
            return files
        }

        /**
         * Total size of the folder at [path], formatted ("12.3MB", "0B"); also passed to [cb].
         */
        fun getFilePath(path: String, cb: (String) -> Unit): String {
            val size = formatSize(sizeOf(File(path), null))
            cb(size)
            return size
        }

        /** Total size in bytes of the files under [dir]; [cb] gets it formatted. */
        fun getFileSizes(dir: File, cb: (String) -> Unit): Long {
            return sizeOf(dir, null).also { cb(formatSize(it)) }
        }

        /** Total size in bytes of the files under [dir] ending in ".[ext]". */
        fun getImageFileSizes(dir: File, ext: String, cb: (String) -> Unit): Long {
            return sizeOf(dir, ext).also { cb(formatSize(it)) }
        }

        /** Total size in bytes of the files under [dir] ending in ".[ext]". */
        fun getVideoFileSizes(dir: File, ext: String, cb: (String) -> Unit): Long {
            return sizeOf(dir, ext).also { cb(formatSize(it)) }
        }

        private fun sizeOf(file: File, ext: String?): Long {
            if (file.isDirectory) {
                var size = 0L
                file.listFiles()?.forEach { size += sizeOf(it, ext) }
                return size
            }
            // Case-insensitive match on the dot and the extension, so ext "jpg" counts photo.JPG
            // but not photojpg.
            if (ext != null && !file.name.endsWith(".$ext", true)) return 0
            return file.length()
        }

        /** 1536 gives "1.5KB", 0 gives "0B". */
        fun formatSize(size: Long): String {
            val df = DecimalFormat("0.0")
            return when {
                size <= 0L -> "0B"
                size < 1024 -> "${size}B"
                size < 1048576 -> df.format(size / 1024.0) + "KB"
                size < 1073741824 -> df.format(size / 1048576.0) + "MB"
                else -> df.format(size / 1073741824.0) + "GB"
            }
        }
    }
}
