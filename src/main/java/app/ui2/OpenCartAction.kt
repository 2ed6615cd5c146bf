/*
 * Starts CartActivity from the given activity; FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing
 * instance in the task forward instead of creating a new one.
 */
package app.ui2

import android.content.Context
import android.content.Intent
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.CartActivity

/** Action opening cart */
internal class OpenCartAction(private val activity: BaseActivity) : () -> Unit {

    override fun invoke() {
        val context = activity as Context
        val intent = Intent(context, CartActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        context.startActivity(intent)
    }
}
