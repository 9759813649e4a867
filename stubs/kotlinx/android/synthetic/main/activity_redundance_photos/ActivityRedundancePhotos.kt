// Stand-in for Kotlin Android Extensions' synthetic view accessors of layout
// activity_redundance_photos (the plugin has no Maven form): each property is a findViewById on
// the activity.
package kotlinx.android.synthetic.main.activity_redundance_photos

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.common.resclean.R

/**
 * Looks the view up on every read, while the plugin's accessors cache found views per activity.
 */
val Activity.photosi_res_statusbar: View get() = findViewById<View>(R.id.photosi_res_statusbar)
val Activity.photosi_title: TextView get() = findViewById<TextView>(R.id.photosi_title)
val Activity.redundance_photosi_recycler: RecyclerView
    get() = findViewById<RecyclerView>(R.id.redundance_photosi_recycler)
val Activity.photosi_clean_ivBack: View get() = findViewById<View>(R.id.photosi_clean_ivBack)
val Activity.photo_clear: View get() = findViewById<View>(R.id.photo_clear)
