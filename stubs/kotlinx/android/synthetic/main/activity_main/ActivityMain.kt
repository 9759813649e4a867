// Stand-in for Kotlin Android Extensions' synthetic view accessors of layout activity_main
// (the plugin has no Maven form): each property is a findViewById on the activity.
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.tf.speedwifi.R

/**
 * Looks the view up on every read, while the plugin's accessors cache found views per activity.
 */
val Activity.vpLayout: ViewPager get() = findViewById<ViewPager>(R.id.vpLayout)
val Activity.main_cont_layout: ViewGroup get() = findViewById<ViewGroup>(R.id.main_cont_layout)
val Activity.llHome: View get() = findViewById<View>(R.id.llHome)
val Activity.llWiFi: View get() = findViewById<View>(R.id.llWiFi)
val Activity.llVideo: View get() = findViewById<View>(R.id.llVideo)
val Activity.ivHome: ImageView get() = findViewById<ImageView>(R.id.ivHome)
val Activity.ivWiFi: ImageView get() = findViewById<ImageView>(R.id.ivWiFi)
val Activity.ivVideo: ImageView get() = findViewById<ImageView>(R.id.ivVideo)
val Activity.ivHomeS: ImageView get() = findViewById<ImageView>(R.id.ivHomeS)
val Activity.ivWiFiS: ImageView get() = findViewById<ImageView>(R.id.ivWiFiS)
val Activity.ivVideoS: ImageView get() = findViewById<ImageView>(R.id.ivVideoS)
val Activity.ivHomeTag: ImageView get() = findViewById<ImageView>(R.id.ivHomeTag)
val Activity.ivWiFiTag: ImageView get() = findViewById<ImageView>(R.id.ivWiFiTag)
val Activity.ivVideoTag: ImageView get() = findViewById<ImageView>(R.id.ivVideoTag)
val Activity.tvHome: TextView get() = findViewById<TextView>(R.id.tvHome)
val Activity.tvWiFi: TextView get() = findViewById<TextView>(R.id.tvWiFi)
val Activity.tvVideo: TextView get() = findViewById<TextView>(R.id.tvVideo)
