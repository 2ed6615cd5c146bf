/*
 * Starts CartActivity from the given activity with an explicit intent when invoked.
 */
package app.launch

import android.app.Activity
import android.content.Intent
import com.talrerel.osmose.android.activities.CartActivity

class OpenCartAction(private val activity: Activity) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, CartActivity::class.java))
    }
}
