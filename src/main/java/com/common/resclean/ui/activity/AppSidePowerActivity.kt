/*
 * Shows a panel with the current time, date, weekday, AM/PM and battery level, and turns four
 * buttons into broadcasts. onCreate sizes a spacer view to the status bar height, wires the click
 * listeners and fills the text fields once. It then shows either a static full-battery image or a
 * Lottie animation loaded from assets. onClick swaps the pressed button's top drawable, sends an
 * app.side.type broadcast whose sideType extra carries a code for that button, and finishes the
 * activity.
 */
package com.common.resclean.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.airbnb.lottie.LottieAnimationView
import com.common.resclean.R
import com.live.appbase.utils.CommonUtil

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * description 侧边栏电量节省页面
 */
class AppSidePowerActivity:Activity(),View.OnClickListener{
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_side_power)

        // The WRAP_CONTENT height is overwritten on the next line by the status bar height, so
        // only the width setting takes effect.
        val rl_layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        rl_layoutParams.height = CommonUtil.getStatusBarHeight(this)
        findViewById<View>(R.id.app_side_power_statusbar).layoutParams = rl_layoutParams

        findViewById<ImageView>(R.id.app_side_power_close).setOnClickListener(this)
        findViewById<TextView>(R.id.app_side_power_speed).setOnClickListener(this)
        findViewById<TextView>(R.id.app_side_power_clean).setOnClickListener(this)
        findViewById<TextView>(R.id.app_side_power_safety).setOnClickListener(this)
        findViewById<TextView>(R.id.app_side_power_downt).setOnClickListener(this)
        // The text is filled once, so the time and date do not change while the activity stays
        // open.
        val systemTime=System.currentTimeMillis()

        findViewById<TextView>(R.id.app_side_power_time).text=getTime(systemTime)
        // The date line joins the formatted day, a space, 星期, the weekday and the AM/PM word with
        // no space between the last two, e.g. 03月05日 星期三下午.
        findViewById<TextView>(R.id.app_side_power_date).text=getMonth(systemTime)+" 星期"+ getWeek()+getTimeAm(systemTime)
            val manager: BatteryManager = getSystemService(Context.BATTERY_SERVICE) as BatteryManager
            val currentLevel: Int = manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
            Log.i("DDDD","DDD::currentLevel::"+currentLevel)
        // Only exactly 100 shows the full text and image; 99 shows 99% and plays the animation.
        if (100==currentLevel){
            findViewById<TextView>(R.id.app_side_power_level).text="电量已充满"
            findViewById<LottieAnimationView>(R.id.app_side_power_tag).setImageResource(R.drawable.icon_side_power_full)
        }else{
            findViewById<TextView>(R.id.app_side_power_level).text=currentLevel.toString()+"%"
            // The image folder is set before setAnimation so that the images named in anim.json
            // can be found under PowerSide/images.
            findViewById<LottieAnimationView>(R.id.app_side_power_tag).setImageAssetsFolder("PowerSide/images")
            findViewById<LottieAnimationView>(R.id.app_side_power_tag).setAnimation("PowerSide/anim.json")
            findViewById<LottieAnimationView>(R.id.app_side_power_tag).playAnimation()
            findViewById<LottieAnimationView>(R.id.app_side_power_tag).addAnimatorUpdateListener { }
        }
    }
      /**
       * setCompoundDrawables draws with the bounds already on the drawable, hence setBounds to its
       * minimum size first. The drawable goes on top, and null clears the left, right and bottom
       * slots.
       */
      fun setBtnDrawable(textview:TextView,DrawableId:Int){
        val drawable=resources.getDrawable(DrawableId)
        drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
        textview.setCompoundDrawables(null,drawable,null,null)
    }

  /**
   * Calendar numbers days from 1 for Sunday to 7 for Saturday. The else branch returns the raw
   * number as text.
   */
  fun getWeek():String{
        val c=Calendar.getInstance()
        return when(c.get(Calendar.DAY_OF_WEEK).toString()){
           "1"->"天"
           "2"->"一"
            "3"->"二"
            "4"->"三"
            "5"->"四"
            "6"->"五"
            "7"->"六"
            else ->c.get(Calendar.DAY_OF_WEEK).toString()
        }
    }
/**
 * Both formatters use the default locale and time zone, and a new SimpleDateFormat is built on
 * each call.
 */
fun getMonth(time:Long):String{
    return SimpleDateFormat("MM月dd日").format(Date(time))
}
fun getTime(time:Long):String{
    return SimpleDateFormat("HH:mm").format(Date(time))
}
/**
 * The AM/PM value comes from the current moment: Calendar.AM before noon and Calendar.PM from noon
 * on, so the empty else branch is not reached with these two values.
 */
fun getTimeAm(time:Long):String{
    val c=Calendar.getInstance()
    c.time=Calendar.getInstance().time
    return when(c.get(Calendar.AM_PM)){
        Calendar.AM->"上午"
        Calendar.PM->"下午"
        else -> ""
    }
}
    override fun onClick(v:View?) {
        // A null view throws instead of being ignored.
        v?:throw NullPointerException()
        when(v.id){
            R.id.app_side_power_close->{
                // Close finishes without sending any broadcast.
                finish()
            }
            R.id.app_side_power_speed ->{
                setBtnDrawable(findViewById<TextView>(R.id.app_side_power_speed),R.drawable.icon_app_side_power_speed_two)
            // All four action buttons send the same action string, and only the sideType extra
            // tells them apart: 6 speed, 3 clean, 8 safety, 4 downt.
            val intent= Intent("app.side.type")
            intent.putExtra("sideType",6)
            sendBroadcast(intent)

            finish()
            }
            R.id.app_side_power_clean->{
                setBtnDrawable(findViewById<TextView>(R.id.app_side_power_clean),R.drawable.icon_app_side_power_clean_click)
                val intent= Intent("app.side.type")
                intent.putExtra("sideType",3)
                sendBroadcast(intent)
                finish()
            }
            R.id.app_side_power_safety->{
                setBtnDrawable(findViewById<TextView>(R.id.app_side_power_safety),R.drawable.icon_app_side_power_safety_click)
                val intent= Intent("app.side.type")
                intent.putExtra("sideType",8)
                sendBroadcast(intent)
                finish()
            }
            R.id.app_side_power_downt->{
                setBtnDrawable(findViewById<TextView>(R.id.app_side_power_downt),R.drawable.icon_app_side_power_downt_click)
                val intent= Intent("app.side.type")
                intent.putExtra("sideType",4)
                sendBroadcast(intent)
                finish()
            }
        }
    }
}
