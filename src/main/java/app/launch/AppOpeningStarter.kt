/*
 * Marks AR as required on the manager, then asks it to retry opening the app once ready, always in
 * that order.
 */
package app.launch

import com.talrerel.osmose.android.util.AppOpeningManager

class AppOpeningStarter(private val manager: AppOpeningManager) : () -> Unit {
    override fun invoke() {
        manager.setArRequired(true)
        manager.retryOpenWhenReady()
    }
}
