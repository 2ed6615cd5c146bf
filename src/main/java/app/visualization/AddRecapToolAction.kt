/*
 * Opens a recap tool panel for either every item or the cart. The ScopeFilter picks both a chooser
 * display mode and a catalog opening target. Both values go into a new ToolRecap's arguments, and
 * the fragment is then added to the left toolbox container through the controller's slide
 * transaction.
 */
package app.visualization

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.events2.ScopeFilter
import app.fragments.bindings.NavigationMode
import app.presentation.state.CatalogArgs
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecap
import com.talrerel.osmose.android.duvivier.R

class AddRecapToolAction(
    private val style: ScopeFilter
) : (VisualizationController, FragmentManager) -> Unit {

    override fun invoke(
        toolbox: VisualizationController,
        fragmentManager: FragmentManager
    ) {
        // Both when expressions are exhaustive, so adding a ScopeFilter value will not compile
        // until it gets a mode and a target here; CART, for example, yields CART_MODE and
        // RECAP_CART.
        val displayMode = when (style) {
            ScopeFilter.ALL -> ChooserMode.ALL_MODE
            ScopeFilter.CART -> ChooserMode.CART_MODE
        }
        val targetedController = when (style) {
            ScopeFilter.ALL -> CatalogArgs.RECAP_ALL
            ScopeFilter.CART -> CatalogArgs.RECAP_CART
        }
        val recap = ToolRecap()
        val arguments = Bundle()
        BaseFragment.putOpeningArgs(
            arguments,
            NavigationMode.NORMAL,
            targetedController
        )
        arguments.putSerializable(
            "DisplayMode",
            displayMode
        )
        recap.arguments = arguments
        // commitNow applies the add synchronously, so the recap is attached before invoke returns.
        toolbox
            .beginSlideTransaction(
                fragmentManager,
                true
            )
            .add(
                R.id.visualization_toolbox_left_container,
                recap,
                "tooladdtocart_fragment_tag"
            )
            .commitNow()
    }
}
