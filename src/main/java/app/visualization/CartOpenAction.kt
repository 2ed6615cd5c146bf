/*
 * Click handler that opens CartActivity, started from the activity held by the ToolRecap's
 * controller.
 */
package app.visualization

import android.content.Intent
import android.view.View
import com.talrerel.osmose.android.activities.CartActivity
import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecap
import com.talrerel.osmose.android.activities.fragments.controller

/**
 * Action to open the cart from ToolRecap.
 */
class CartOpenAction(private val recap: ToolRecap) : (View) -> Unit {

    override operator fun invoke(it: View) {
        // The !! checks throw if the recap has no controller or that controller has no activity at
        // click time.
        val presenter = recap.controller!!
        presenter.activity!!.startActivity(Intent(presenter.activity!!, CartActivity::class.java))
    }

}
