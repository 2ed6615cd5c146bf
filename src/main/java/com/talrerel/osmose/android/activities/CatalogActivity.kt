/*
 * Hosts the catalog fragment for one catalog item, read from the launching intent. It adds the
 * catalog datasheet and datasheet keys to the drawer and chooses the catalog menu entry on every
 * start. CatalogFragmentFactory builds the fragment once, and a recreated activity keeps the
 * restored one. The companion object forwards every way of opening this screen to
 * CatalogNavigator, so its several entry names end in the same startCatalogActivity call.
 */
package com.talrerel.osmose.android.activities

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.catalog.ui.CatalogFragmentFactory
import app.menu.MenuItem2
import app.menu.NavigationItem
import app.presentation.state.CatalogArgs
import app.ui2.CatalogNavigator
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import java.util.ArrayList

/**
 * Shows a catalog item (a catalog, a category, an item list or a datasheet) opened from the home,
 * the drawer, a bookmark or a search; the item comes in the intent under CATALOG_ITEM_KEY.
 */
class CatalogActivity : BaseActivity() {

    /**
     * Both keys are added to the base class's list on every read, with the catalog datasheet key
     * first.
     */
    override val drawerKeys: ArrayList<CatalogArgs>
        get() = super.drawerKeys.apply {
            add(CatalogArgs.CATALOG_DATASHEET_IN_ACTIVITY)
            add(CatalogArgs.DATASHEET_IN_ACTIVITY)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the restored fragment is kept. The screen is the full-screen catalog,
        // whose datasheets open under its own datasheet presenter.
        if (supportFragmentManager.findFragmentByTag(CATALOG_FRAGMENT_TAG) == null) {
            // readCatalogItem is called only here, on a fresh start, so a restored activity does
            // not read the intent extra again.
            showFragment(CatalogFragmentFactory.newInstance(0, CatalogArgs.CATALOG_DATASHEET_IN_ACTIVITY, false, readCatalogItem()), CATALOG_FRAGMENT_TAG)
        }
    }

    /**
     * From API 33 the typed getSerializableExtra is used; older releases use the untyped call with
     * a nullable cast. If the extra is missing, the item is null, and requireNotNull turns that
     * into an IllegalArgumentException that stops onCreate.
     */
    private fun readCatalogItem(): CatalogItem {
        val item = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("CATALOG_ITEM_KEY", CatalogItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("CATALOG_ITEM_KEY") as CatalogItem?
        }
        return requireNotNull(item) { "Cannot open the catalog without a catalog item" }
    }

    public override fun onStart() {
        setController(MenuItem2.find(NavigationItem.CATALOG))
        super.onStart()
    }

    companion object {
        private const val CATALOG_FRAGMENT_TAG = "CatalogFragmentTag"

        /**
         * Exposes CatalogNavigator itself as a static field for Java callers.
         */
        @JvmField
        val navigator = CatalogNavigator

        /**
         * Builds the intent without starting it, so the caller can change it before it is
         * launched.
         */
        @JvmStatic
        fun buildCatalogIntent(parent: Activity, catalogItem: CatalogItem): Intent =
            CatalogNavigator.buildCatalogIntent(parent, catalogItem)

        @JvmStatic
        fun startCatalogActivity(activity: Activity, catalogItem: CatalogItem) =
            CatalogNavigator.startCatalogActivity(activity, catalogItem)

        /**
         * startActivity, createNotGlobalFurnitureFav and launchBrowseActivity all do exactly what
         * startCatalogActivity does.
         */
        @JvmStatic
        fun startActivity(activity: Activity, catalogItem: CatalogItem) = startCatalogActivity(activity, catalogItem)

        /**
         * Opens a bookmarked furniture (not from the global favourites list).
         */
        @JvmStatic
        fun createNotGlobalFurnitureFav(activity: Activity, catalogItem: CatalogItem) = startCatalogActivity(activity, catalogItem)

        /**
         * Opens a category in a catalog screen of its own.
         */
        @JvmStatic
        fun launchBrowseActivity(activity: Activity, catalogItem: CatalogItem) = startCatalogActivity(activity, catalogItem)
    }
}
