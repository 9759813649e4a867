/*
 * Keeps the app running as a sticky foreground service with a custom notification. onCreate
 * registers four broadcast receivers: the in-app side-button action, screen off/on and unlock,
 * battery and system-dialog events, and package add/remove/restart. onDestroy unregisters each one
 * that was created. Each onStartCommand rebuilds the notification, whose areas open the main
 * screen or one of four tool activities, and promotes the service to the foreground with it.
 * MAppSideBroadcastReceiver turns an integer "sideType" extra into an activity launch.
 */
package com.tf.speedwifi.services

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import android.util.Log
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.tf.speedwifi.ui.activity.anim.ClearActivity
import com.tf.speedwifi.ui.activity.anim.CoolActivity
import com.tf.speedwifi.ui.activity.anim.MobileAccelerateActivity
import com.tf.speedwifi.ui.activity.anim.RubbingActivity
import com.tf.speedwifi.ui.activity.anim.SafetyActivity
import com.tf.speedwifi.ui.activity.anim.ScanningActivity
import com.tf.speedwifi.ui.activity.anim.WiFiAccelerateActivity
import com.tf.speedwifi.ui.activity.anim.WiFiVelocityActivity
import com.common.resclean.ui.activity.AppSideWindowActivity
import com.tf.speedwifi.R
import com.tf.speedwifi.receive.HomeKeyEventBroadCastReceiver
import com.tf.speedwifi.receive.LockBroadCastReceiver
import com.tf.speedwifi.receive.MonitorBroadcastReceiver
import com.tf.speedwifi.ui.activity.MainActivity
import com.tf.speedwifi.util.WiFiCommonInfo

import java.lang.ref.WeakReference

class AppKeepingService : Service() {
    /**
     * Receiver for the "app.side.type" broadcast; it is created and registered in onCreate and
     * unregistered in onDestroy.
     */
    private var mMAppSideBroadcastReceiver: MAppSideBroadcastReceiver? = null
    private var mediaPlayer: MediaPlayer? = null
    private var mLockBroadCastReceiver: LockBroadCastReceiver? = null
    private var mHomeKeyEventReceiver: HomeKeyEventBroadCastReceiver? = null
    private var mReceiver: MonitorBroadcastReceiver? = null
    /**
     * Fixed nonzero id for startForeground, which rejects 0. Reusing it on every onStartCommand
     * replaces the same notification instead of adding another.
     */
    val NOTIFICATION_ID = 1050

    @SuppressLint("InvalidWakeLockTag")
    override fun onCreate() {
        super.onCreate()
        Log.i("AppKeepingServiceCreate","onCreate")
        //    侧边按钮
        mMAppSideBroadcastReceiver = MAppSideBroadcastReceiver(this)
        val sideIntentFilter = IntentFilter()
        sideIntentFilter.addAction("app.side.type")
        // Registered as not exported, so broadcasts sent by other apps are not delivered to it.
        ContextCompat.registerReceiver(this, mMAppSideBroadcastReceiver, sideIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        //    锁屏
        mLockBroadCastReceiver = LockBroadCastReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        intentFilter.addAction(Intent.ACTION_SCREEN_ON)
        intentFilter.addAction(Intent.ACTION_USER_PRESENT)
        // Screen on/off broadcasts reach only receivers registered at runtime, as here, not ones
        // declared in the manifest.
        this.registerReceiver(mLockBroadCastReceiver, intentFilter)

        //    home按键
        mHomeKeyEventReceiver = HomeKeyEventBroadCastReceiver()
        val homeintentFilter = IntentFilter()
        // ACTION_BATTERY_CHANGED is sticky, so this receiver gets the current battery state as
        // soon as it is registered, not only on the next change.
        homeintentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)

        homeintentFilter.addAction(Intent.ACTION_BATTERY_OKAY)
        homeintentFilter.addAction(Intent.ACTION_BATTERY_LOW)
        // The system sends this broadcast, among other cases, when the home key dismisses system
        // dialogs.
        homeintentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        this.registerReceiver(mHomeKeyEventReceiver, homeintentFilter)
        //    应用安装、卸载
        mReceiver = MonitorBroadcastReceiver()
        val receiverFilter = IntentFilter()
        receiverFilter.addAction(Intent.ACTION_PACKAGE_ADDED)
        receiverFilter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        receiverFilter.addAction(Intent.ACTION_PACKAGE_RESTARTED)
        // Package broadcasts carry the package name as a "package:" data URI; without this scheme
        // the filter would match none of them.
        receiverFilter.addDataScheme("package")
        this.registerReceiver(mReceiver, receiverFilter)
    }

    private fun createForegroundNotification(): Notification {
        //创建Notification创建的帮助对象
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val builder = NotificationCompat.Builder(this)
        //适配8.0
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.O) {
            // A channel is required from API 26 on. Creating it again with the same id on later
            // starts leaves the existing channel in place instead of adding a second one.
            val channel = NotificationChannel("notification_channel_id_appkeeping", "游蛙", NotificationManager.IMPORTANCE_HIGH)//IMPORTANCE_HIGH：重要性越高，通知的级别越高，在通知栏显示的越靠前。
            channel.description = ""
            channel.enableLights(false)
            channel.enableVibration(false)
            notificationManager.createNotificationChannel(channel)
            builder.setChannelId("notification_channel_id_appkeeping")
        }
        //创建Notification对象
        builder.setSmallIcon(R.drawable.icon_speed_wf_logo)
        val remoteViews = RemoteViews(packageName, R.layout.notification_keep)
        // The "appIn" extra is set from WiFiCommonInfo.getInApp() at build time, so it reflects
        // the state when the service was last started, not when the notification is tapped.
        var appIN = Intent(this@AppKeepingService, MainActivity::class.java)
        Log.i("AppKeepingService:","onCreate:getInApp:${WiFiCommonInfo.getInApp()}")
        if (WiFiCommonInfo.getInApp()) {//在app内
            appIN.putExtra("appIn",1)
        }
        appIN.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        var pendingIntent: PendingIntent
        // Request code 20001 is shared with the button intents. The PendingIntents stay distinct
        // because each targets a different activity. FLAG_UPDATE_CURRENT replaces the extras of an
        // existing match, so a later build without "appIn" drops the earlier value.
        pendingIntent= PendingIntent.getActivity(this@AppKeepingService, 20001, appIN, PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setContentIntent(pendingIntent)
        // Tapping either the notification body or the llNWiFi area opens MainActivity.
        remoteViews.setOnClickPendingIntent(R.id.llNWiFi, pendingIntent)
        notificationViewClick(builder,remoteViews,R.id.llNSpeed,"phoneSpeed")
        notificationViewClick(builder,remoteViews,R.id.llNCooling,"cooling")
        notificationViewClick(builder,remoteViews,R.id.llNCheck,"neterror")
        notificationViewClick(builder,remoteViews,R.id.llNNets,"netDefend")
        builder.setContent(remoteViews)

        // The same RemoteViews serves as both the collapsed and the expanded layout.
        builder.setCustomBigContentView(remoteViews)
        return builder.build()
    }


    /**
     * Binds a launch of the activity chosen by sideType to the view resId. For example, "cooling"
     * ties CoolActivity to llNCooling. Any unknown string falls back to AppSideWindowActivity.
     */
    fun notificationViewClick(builder: NotificationCompat.Builder,remoteViews: RemoteViews,resId:Int,sideType:String) {
        var appIN = when(sideType){
            "phoneSpeed"->Intent(this@AppKeepingService, MobileAccelerateActivity::class.java)
            "cooling"->Intent(this@AppKeepingService, CoolActivity::class.java)
            "neterror"->Intent(this@AppKeepingService, WiFiVelocityActivity::class.java)
            "netDefend"->Intent(this@AppKeepingService, SafetyActivity::class.java)
            else -> Intent(this@AppKeepingService, AppSideWindowActivity::class.java)
        }

        // A new-task flag is needed because the activity is started from a service context rather
        // than from an activity.
        appIN.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        var pendingIntent: PendingIntent
        pendingIntent= PendingIntent.getActivity(this@AppKeepingService, 20001, appIN, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setOnClickPendingIntent(resId, pendingIntent)
    }

    private fun startMusic() {
    }

    /**
     * Returns no binder, so the service can only be started, never bound.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.i("AppKeepingServiceCreate","onStartCommand")

        // The notification is built again on every start so that the "appIn" extra follows the
        // current in-app state.
        var notification = createForegroundNotification()
        //把Service变为前台Service Id 不能为0
        startForeground(NOTIFICATION_ID, notification)
        startMusic()
        // With START_STICKY the system recreates the service after killing it and calls this
        // method with a null intent. That is why the intent is nullable and never read here.
        return Service.START_STICKY
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i("CHSReceiver:", "onDestroy off")
        // Any exception from stop or release is swallowed, so the receiver unregistration below
        // still runs.
        if (mediaPlayer != null) {
            try {
                mediaPlayer!!.stop()
                mediaPlayer!!.release()
            } catch (e: Exception) {

            }


        }
        // The null checks skip any receiver whose creation in onCreate did not happen, so
        // unregisterReceiver is never passed null.
        if (mLockBroadCastReceiver != null) {
            this.unregisterReceiver(mLockBroadCastReceiver)
        }

        if (mMAppSideBroadcastReceiver != null) {
            this.unregisterReceiver(mMAppSideBroadcastReceiver)
        }

        if (mHomeKeyEventReceiver != null) {
            this.unregisterReceiver(mHomeKeyEventReceiver)
        }
        if (mReceiver != null) {
            this.unregisterReceiver(mReceiver)
        }
    }


    /**
     * Handles messages whose what equals LOGIN_OTHER_CLIENT_TOSERVICE by casting obj to Bundle;
     * any other obj type throws ClassCastException. The no-argument Handler binds to the looper of
     * the thread that creates it.
     */
    private class MyLoginHandler : Handler() {

        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == LOGIN_OTHER_CLIENT_TOSERVICE) {
                val dataBundle = msg.obj as Bundle
            }
        }
    }


    companion object {

        /**
         * Message codes for a Messenger exchange with a client; MyLoginHandler checks only code 2.
         */
        val LOGIN_OTHER_SERVICE_TOCLIENT = 1
        val LOGIN_OTHER_CLIENT_TOSERVICE = 2
        private var clientMessenger: Messenger? = null
    }

    /**
     * Launches, in a new task, an activity chosen by the integer "sideType" extra of an
     * "app.side.type" broadcast.
     */
    open class MAppSideBroadcastReceiver(pageContext: AppKeepingService) : BroadcastReceiver() {
        private val weakReference: WeakReference<AppKeepingService>
        private val mPageContext: AppKeepingService?

        init {
            weakReference = WeakReference(pageContext)
            mPageContext = weakReference.get()
        }
        override fun onReceive(context: Context?, intent: Intent?) {
                var intentOther: Intent? = null
                // A missing extra defaults to 0, which opens ClearActivity. A null intent throws
                // on the non-null assertion.
                var index = intent!!.getIntExtra("sideType", 0)
            // Several codes share a target. Codes 0, 1 and 3 open ClearActivity, and 4 and 5 open
            // CoolActivity. Codes 10 and 11 both open ScanningActivity with "index" set to 2.
            when(index) {
                0 -> intentOther = Intent(context, ClearActivity::class.java)
                1 -> intentOther = Intent(context, ClearActivity::class.java)
                2 -> intentOther = Intent(context, WiFiVelocityActivity::class.java)
                3 -> intentOther = Intent(context, ClearActivity::class.java)
                4 -> intentOther = Intent(context, CoolActivity::class.java)
                5 -> intentOther = Intent(context, CoolActivity::class.java)
                6 -> intentOther = Intent(context, MobileAccelerateActivity::class.java)
                7 ->  intentOther = Intent(context, WiFiAccelerateActivity::class.java)
                8 -> intentOther = Intent(context, SafetyActivity::class.java)
                9 -> intentOther = Intent(context, RubbingActivity::class.java)
                10 -> {
                    intentOther = Intent(context, ScanningActivity::class.java)
                    intentOther.putExtra("index",2)
                }
                11 -> {
                    intentOther = Intent(context, ScanningActivity::class.java)
                    intentOther.putExtra("index",2)
                }
            }
            // Codes outside 0 to 11, for example 12, leave intentOther null, so nothing is
            // launched.
            if (intentOther == null) {
                return
            }
            // The receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intentOther.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context!!.startActivity(intentOther)
        }
    }
}
