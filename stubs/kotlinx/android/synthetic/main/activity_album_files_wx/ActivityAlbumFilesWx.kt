// Stand-in for Kotlin Android Extensions' synthetic view accessors of layout activity_album_files_wx
// (the plugin has no Maven form): each property is a findViewById on the activity.
package kotlinx.android.synthetic.main.activity_album_files_wx

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.common.resclean.R

/**
 * Looks the view up on every read, while the plugin's accessors cache found views per activity.
 */
val Activity.wx_res_files_statusbar: View get() = findViewById<View>(R.id.wx_res_files_statusbar)
val Activity.wx_files_recycler: RecyclerView get() = findViewById<RecyclerView>(R.id.wx_files_recycler)
val Activity.wx_clean_files_ivBack: View get() = findViewById<View>(R.id.wx_clean_files_ivBack)
val Activity.wx_res_files_clear: View get() = findViewById<View>(R.id.wx_res_files_clear)
