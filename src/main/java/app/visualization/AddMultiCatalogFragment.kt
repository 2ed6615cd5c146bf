/*
 * Builds and shows a multi-catalog fragment in the visualization's right toolbox container when
 * called with a controller and a fragment manager. The class is a two-argument function whose body
 * is a delegated lambda that captures the constructor's configuration. It prepares up to three
 * catalog items: one from the given configuration, a main item chosen by a boolean resource, and a
 * bookmarks item when bookmarks are enabled. It then adds the fragment under the tag that
 * RemoveMultiCatalogFragment looks up.
 */
package app.visualization

import androidx.fragment.app.FragmentManager
import com.talrerel.osmose.android.activities.fragments.catalog.MultiCatalogFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import app.db2.DataAccess
import app.cache.CompaniesCache
import app.listing.CatalogListType
import app.presentation.state.CatalogArgs
import kotlin.jvm.internal.Lambda

class AddMultiCatalogFragment(val configuration: Configuration?) :
  Lambda<Unit>(2),
  Function2<VisualizationController, FragmentManager, Unit> by { mainController, fragmentManager ->
    val configurationItem =
      configuration?.let {
        // A given configuration is wrapped in a pair keyed by its furniture's id, and its company
        // is found from the furniture's catalog; a null configuration leaves configurationItem
        // null.
        val pair = CatalogItem.ConfigurationPair(it.furniture().id()).apply { this.configuration = it }
        val company = CompaniesCache.companyStore().findCompany(it.furniture().catalog())
        CatalogItem(
          CatalogListType.COLLECTION,
          it.furniture().catalog(),
          company,
          collection = it.collection(),
          configurationPair = pair,
        )
      }
    /**
     * The boolean resource picks the default item when true, and an item built from the
     * controller's context when false.
     */
    val catalogItem =
      if (mainController.resources.getBoolean(R.bool.enable_configurator_catalog_product_list)) {
        CatalogItem.createDefault()
      } else {
        CatalogItem.create(mainController.context)
      }
    /**
     * The returned model configuration is not kept; the call only runs before the bookmarks flag
     * is read.
     */
    DataAccess.modelConfiguration()
    val bookmarksItem =
      if (ModelConfiguration.isConfiguratorBookmarksEnabled) {
        val catalog = DataAccess.getCatalogData().findCatalog(false)
        // When bookmarks are enabled, findCatalog must return a catalog, or the !! throws.
        val company = CompaniesCache.companyStore().findCompany(catalog!!)
        CatalogItem(
          CatalogListType.BOOKMARKS,
          catalog,
          company,
        )
      } else {
        null
      }
    val fragment =
      MultiCatalogFragment.newInstance(
        CatalogArgs.MULTI_CATALOG_IN_VISUALIZATION,
        catalogItem,
        configurationItem,
        bookmarksItem,
      )
    /**
     * commitNow applies the add synchronously, so the fragment is attached when this call returns.
     */
    mainController
      .beginSlideTransaction(fragmentManager, false)
      .add(R.id.visualization_toolbox_right_container, fragment, "MultiCatalogFragmentTag")
      .commitNow()
  }
