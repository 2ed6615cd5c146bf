/*
 * Each invocation subscribes the store with a FurnitureOpener and an AppOpeningErrorReporter
 * sharing one appOpeningManager, and returns what subscribe returns.
 */
package app.launch

import results.FurnitureSingle as PreparedData
import com.talrerel.osmose.android.util.AppOpeningManager

class AppOpeningLauncher(
    private val store: PreparedData,
    private val appOpeningManager: AppOpeningManager,
) : () -> Any? {
    override fun invoke(): Any? {
        return store.subscribe(
            FurnitureOpener(
                appOpeningManager
            ),
            AppOpeningErrorReporter(
                appOpeningManager
            )
        )
    }
}
