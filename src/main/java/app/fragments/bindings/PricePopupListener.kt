/*
 * A click listener that picks one of three behaviours by kind. It holds its arguments in the
 * untyped first, second and third fields and casts them only when a click arrives. Kind 0 shows a
 * price message dialog for a cart holder in a CartFragment. Kind 1 shows the same kind of dialog
 * through a catalog controller's current fragment manager. Any other kind binds a tutorial marker
 * description and wires its close callback. If kind and argument types do not match,
 * ClassCastException surfaces on click, not at construction.
 */
package app.fragments.bindings

import android.view.View
import app.settings.CatalogController
import app.settings.NavigationController as CatalogNavigationController
import app.settings.NavigationController
import app.launch.AnimationFactory
import app.launch.TransitionType
import app.launch.ViewAnimator
import app.visualization.VisualizationTutorialHolder
import app.visualization.mask.ActionClickListener
import app.dialog.MessageDialogFactory
import com.talrerel.osmose.android.activities.fragments.CartFragment
import com.talrerel.osmose.android.adapters.AdapterHelpers
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.runtime.Configuration

/**
 * Shows the cart or datasheet price details, or opens the tutorial marker menu.
 */
class PricePopupListener(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
    private val third: Any,
) : View.OnClickListener {

    /**
     * The catalog variant, stored as kind 1. Its arguments (controller, configuration, price) are
     * reordered to first = controller, second = price, third = configuration, which matches the
     * casts in branch 1.
     */
    constructor(
        catalogController: CatalogController,
        configuration: Configuration,
        priceInformation: String,
    ) : this(1, catalogController, priceInformation, configuration)

    override fun onClick(
        view: View,
    ) = when (kind) {
        0 -> {
            val holder = first as CartSummaryViewHolder
            val priceInformation = second as String
            val context = third as CartFragment
            onClick(
                priceInformation = priceInformation,
                holder = holder,
                context = context,
            )
        }

        1 -> {
            val holder = first as CatalogController
            val priceInformation = second as String
            val configuration = third as Configuration
            onClick(
                priceInformation = priceInformation,
                catalogController = holder,
                configuration = configuration,
            )
        }

        else -> {
            val view = first as View
            val tutorialMarkerHolder = second as VisualizationTutorialHolder
            val closeMarkerMenu = third as () -> Unit
            // The ViewAnimator companion is passed in as the AnimationFactory.
            onClick(
                ViewAnimator.Companion,
                view,
                tutorialMarkerHolder,
                closeMarkerMenu
            )
        }
    }

    private fun onClick(
        priceInformation: String,
        holder: CartSummaryViewHolder,
        context: CartFragment,
    ) {
        // The title and button texts are resolved through the holder, not through the fragment.
        val title = app.merged.TextHelpers.stringOfView(holder, R.string.price)
        val ok = app.merged.TextHelpers.stringOfView(holder, R.string.ok)
        val messageDialogFragment =
            MessageDialogFactory.newMessageDialog(
                title,
                priceInformation,
                ok,
            )
        messageDialogFragment.show(context.childFragmentManager, "CartPriceDetail")
    }

    private fun onClick(
        priceInformation: String,
        catalogController: CatalogController,
        configuration: Configuration,
    ) {
        // Throws ClassCastException if the controller does not also implement
        // NavigationController.
        val activity: NavigationController =
            catalogController as CatalogNavigationController

        val manager = activity.currentFragmentManager()
        // With no current fragment manager, the click does nothing.
        if (manager != null) {
            val title = app.merged.TextHelpers.stringOfPresenter(activity, R.string.price)
            val ok = app.merged.TextHelpers.stringOfPresenter(activity, R.string.ok)
            val messageDialogFragment =
                MessageDialogFactory.newMessageDialog(
                    title,
                    priceInformation,
                    ok,
                )
            messageDialogFragment.show(manager, "DatasheetPriceDetail")
        }
    }

    private fun onClick(
        animationFactory: AnimationFactory?,
        triggerView: View,
        holderView: VisualizationTutorialHolder,
        closeMarkerMenu: () -> Unit,
    ) {
        AdapterHelpers.bindDescription(
            animationFactory,
            triggerView,
            TransitionType.FROM_SIDE_VERTICAL,
        )
        // The holder's main view gets a listener that wraps closeMarkerMenu, and the same callback
        // is also kept in pendingCallback.
        holderView.main.setOnClickListener(ActionClickListener(closeMarkerMenu, 1))
        holderView.pendingCallback = closeMarkerMenu
    }
}
