// Stand-in for Kotlin Android Extensions' synthetic view accessors of layout activity_wapper_setting
// (the plugin has no Maven form): each property is a findViewById on the activity.
package kotlinx.android.synthetic.main.activity_wapper_setting

import android.app.Activity
import android.view.View
import com.common.resclean.R

/**
 * Looks the view up on every read, while the plugin's accessors cache found views per activity.
 */
val Activity.wapper_setting_statusbar: View get() = findViewById<View>(R.id.wapper_setting_statusbar)
val Activity.wapper_setting_ivBack: View get() = findViewById<View>(R.id.wapper_setting_ivBack)
val Activity.wapper_setter_applay: View get() = findViewById<View>(R.id.wapper_setter_applay)
val Activity.wapper_setting_gesture: View get() = findViewById<View>(R.id.wapper_setting_gesture)
