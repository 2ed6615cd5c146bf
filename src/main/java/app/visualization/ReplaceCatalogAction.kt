/*
 * Adds a multi-catalog fragment, opened with the in-visualization replacement arguments, to the
 * right toolbox container. Its CatalogItem has the replacement list type and is filled from the
 * configuration. The furniture gives the catalog, the company found for that catalog, and the id.
 * The configuration supplies its collection and itself, and the remaining slots are null.
 */
package app.visualization

import androidx.fragment.app.FragmentManager
import app.listing.CatalogListType
import app.presentation.state.CatalogArgs
import com.talrerel.osmose.android.activities.fragments.catalog.MultiCatalogFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import db.transaction.BookmarkStore

class ReplaceCatalogAction(
    private val configuration: Configuration
) : (VisualizationController, FragmentManager) -> Unit {

    override fun invoke(
        toolbox: VisualizationController,
        fragmentManager: FragmentManager
    ) {
        // Inside the apply block below, the name configuration resolves to the ConfigurationPair's
        // own property, so this local name is what carries the action's configuration into it.
        val catalogToReplace: Configuration = configuration
        val replacement = MultiCatalogFragment.newInstance(
            CatalogArgs.MULTI_CATALOG_REPLACEMENT_IN_VISUALIZATION,
            null,
            CatalogItem(
                CatalogListType.COLLECTION_FOR_REPLACEMENT,
                catalogToReplace.furniture()
                    .catalog(),
                BookmarkStore.getCompaniesCache()
                    .findCompany(
                        catalogToReplace.furniture()
                            .catalog()
                    ),
                null,
                catalogToReplace.collection(),
                CatalogItem.ConfigurationPair(
                    catalogToReplace.furniture()
                        .id()
                ).apply {
                    configuration = catalogToReplace
                },
                null,
                null,
                null
            ),
            null
        )
        // commitNow adds the fragment synchronously under the tag MultiCatalogFragmentTag, using
        // the slide transaction with false.
        toolbox
            .beginSlideTransaction(
                fragmentManager,
                false
            )
            .add(
                R.id.visualization_toolbox_right_container,
                replacement,
                "MultiCatalogFragmentTag"
            )
            .commitNow()
    }
}
