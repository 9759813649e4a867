/*
 * Builds one view intent for the APK and starts it. The new-task flag lets a non-activity context
 * launch it.
 */
package com.live.appbase.install

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/**
 * Hands a downloaded APK to the package installer.
 */
class InstallApk(private val context: Context) {

    fun installApk(file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // From API 24 a plain file URI cannot be shared with another app. The file is served
        // through the FileProvider under the package name plus .fileprovider, with read access
        // granted.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }
}
