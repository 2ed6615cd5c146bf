/*
 * Creates a new CatalogListAdapter for the splash screen activity on each call, with a
 * CatalogAccessHandler already in its listeners so that every catalog selection reaches the
 * CatalogChoiceHolder.
 */
package splashscreen

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity
import com.talrerel.osmose.android.adapters.CatalogListAdapter

internal class CatalogAdapterFactory(
    private val activity: SplashScreenActivity,
    private val controller: CatalogChoiceHolder
) : () -> CatalogListAdapter {
    override fun invoke(): CatalogListAdapter {
        return CatalogListAdapter(activity).apply {
            listeners.add(
                CatalogAccessHandler(controller)
            )
        }
    }
}
