package app.settings

import app.listing.NavigationMode
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import com.talrerel.osmose.core.model.objects.server.HomePageShortcut

internal class HomeShortcutAction(
    private val controller: HomeController,
    private val shortcut: HomePageShortcut,
) : () -> Any {
    override fun invoke(): Any {
        val single = CatalogItem
            .from(controller.activity!!, shortcut.targetReference(), NavigationMode.HOME_SHORTCUT)
            .i(uf.i_2.a)
            .e(ve.c_2.d())
        // The observer doubles as the returned disposable.
        val observer = ef.i_2(CatalogItemConsumer2(controller), ErrorReportConsumer(controller), 0)
        // Subscribing here starts the lookup. The same observer is returned so the caller can
        // dispose of it.
        single.g(observer)
        return observer
    }
}
