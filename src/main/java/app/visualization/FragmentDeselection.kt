package app.visualization

import androidx.fragment.app.Fragment
import com.talrerel.osmose.android.activities.BaseActivity

/** Leaves the screen this fragment shows: the activity's own back runs. */
fun Fragment.deselectFragment() {
    (activity as? BaseActivity)?.handleBack(true)
}
