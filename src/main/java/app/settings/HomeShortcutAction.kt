/*
 * Resolves a home-page shortcut's target reference into a CatalogItem on the IO scheduler. It
 * delivers the result to CatalogItemConsumer2, or an error to ErrorReportConsumer, on the main
 * thread.
 */
package app.settings

import app.listing.NavigationMode
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import com.talrerel.osmose.core.model.objects.server.HomePageShortcut
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

internal class HomeShortcutAction(
    private val controller: HomeController,
    private val shortcut: HomePageShortcut,
) : () -> Any {
    override fun invoke(): Any {
        // controller.activity must be non-null at invoke time, or the !! throws before anything is
        // subscribed.
        val single = CatalogItem
            .from(controller.activity!!, shortcut.targetReference(), NavigationMode.HOME_SHORTCUT)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // Subscribing here starts the lookup. The disposable is returned so the caller can
        // dispose of it.
        return single.subscribe(CatalogItemConsumer2(controller), ErrorReportConsumer(controller))
    }
}
