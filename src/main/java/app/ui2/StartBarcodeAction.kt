/*
 * A no-argument function object that, when invoked, opens BarcodeActivity from the given activity
 * through an explicit intent.
 */
package app.ui2

import android.content.Intent
import com.talrerel.osmose.android.activities.BarcodeActivity
import com.talrerel.osmose.android.activities.BaseActivity

class StartBarcodeAction(private val activity: BaseActivity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, BarcodeActivity::class.java))
    }
}
