/*
 * Device helpers for proxy detection, a stable device id, AES text encryption, immersive
 * navigation, and OS and phone identifiers. Only getDeviceId keeps state, in the default
 * preferences through CommonInfo.
 */
package com.live.appbase.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Base64
import android.view.View
import android.view.Window
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object Utils {

    /**
     * True when the system has an HTTP proxy set.
     */
    fun isWifiProxy(context: Context): Boolean {
        val host = System.getProperty("http.proxyHost")
        // A missing or non-numeric port counts as -1, so a host without a valid port is not
        // treated as a proxy.
        val port = System.getProperty("http.proxyPort")?.toIntOrNull() ?: -1
        return !host.isNullOrEmpty() && port != -1
    }

    /**
     * ANDROID_ID; where the device has none, a random id made once and kept.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (!androidId.isNullOrEmpty()) return androidId
        // The fallback id persists under the deviceId key, so it survives restarts but not cleared
        // app data.
        var id = CommonInfo.spUtil.getString("deviceId", "")
        if (id.isEmpty()) {
            // Gives 32 hex characters once the dashes are stripped.
            id = UUID.randomUUID().toString().replace("-", "")
            CommonInfo.spUtil.put("deviceId", id)
        }
        return id
    }

    /**
     * AES/CBC/PKCS5Padding with the key's UTF-8 bytes as key and IV, as Base64 without line breaks.
     */
    fun CBCEncrypt(plain: String, key: String): String {
        val keyBytes = key.toByteArray(Charsets.UTF_8)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // PKCS5Padding fills out 16-byte blocks, so 5 bytes of text give one block and 24 Base64
        // characters. A key that is not 16, 24 or 32 bytes makes init throw.
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(keyBytes, "AES"), IvParameterSpec(keyBytes))
        return Base64.encodeToString(cipher.doFinal(plain.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }

    /**
     * Hides the navigation bar; it comes back for a moment on a swipe.
     */
    fun hideBottomUIMenu(window: Window) {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    fun getSystemVersion(): String = Build.VERSION.RELEASE

    /**
     * Needs READ_PHONE_STATE; throws a SecurityException where the system refuses it.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    @Suppress("DEPRECATION")
    fun getPhoneIMEI(context: Context): String {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return manager.deviceId ?: ""
    }
}
