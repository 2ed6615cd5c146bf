/*
 * Opens a datasheet for the configuration's furniture: builds a multi-catalog fragment in
 * datasheet-in-visualization mode and adds it to the right toolbox container through the
 * controller's slide transaction.
 */
package app.visualization

import androidx.fragment.app.FragmentManager
import app.presentation.state.CatalogArgs
import com.talrerel.osmose.android.activities.fragments.catalog.MultiCatalogFragment
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.android.duvivier.R

class ShowDatasheetAction(
    val configuration: Configuration,
) : (VisualizationController, FragmentManager) -> Unit {
    override fun invoke(
        visualizationController: VisualizationController,
        fragmentManager: FragmentManager,
    ) {
        val multiCatalogFragment =
            MultiCatalogFragment.Companion
                .newInstance(
                    CatalogArgs.MULTI_CATALOG_DATASHEET_IN_VISUALIZATION,
                    CatalogItem.Companion.createDatasheet(configuration.furniture(), null),
                )
        val datasheetTransaction =
            visualizationController
                .beginSlideTransaction(fragmentManager, false)
                .add(
                    R.id.visualization_toolbox_right_container,
                    multiCatalogFragment,
                    "MultiCatalogFragmentTag",
                )
        // commitNow attaches the fragment synchronously, so it can be found by
        // MultiCatalogFragmentTag once invoke returns.
        datasheetTransaction.commitNow()
    }
}
