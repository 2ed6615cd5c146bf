/*
 * Applies one banner state to the visualization top bar. From the primary model's current
 * selection, it decides whether a recap, a price, a title and a selection control should show. It
 * then updates overall visibility, price type, the button strip, adapter items, collapsed height,
 * monthly price, the price and title captions, and the no-price warning. Most parts compare the
 * new value with a flag stored on the top bar, animate only on change, and write the flag back, so
 * the top bar keeps state between calls.
 */
package app.visualization

import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import app.chooser2.VisualizationPresenter
import app.core.ServiceLocator
import app.events2.ButtonState
import app.launch.AnimationFactory
import app.launch.AnimationMode
import app.launch.TransitionType
import app.recap.AdapterState
import app.selection.SelectionState
import app.visualization.VisualizationTopBar as TopBar
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import com.talrerel.osmose.android.adapters.AdapterState as RecapAdapter
import com.talrerel.osmose.android.adapters.bindDescription
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.objects.runtime.views.TopBannerRecap
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView

class TopBannerUpdate(
    private val fragment: VisualizationMainFragment,
    private val bannerState: ButtonState,
    private val updateItems: Boolean,
    private val recap: TopBannerRecap?,
) :
    (VisualizationController) -> Unit {

    override fun invoke(controller: VisualizationController) {
        val topBar = controller.topBar
        // The fragment's adapter must be set before this runs; the !! throws otherwise.
        val adapter = fragment.adapter!!
        val selection = ServiceLocator.getPrimaryModel().model.currentState
        // An empty selection is passed to the price calls as null, never as an empty set.
        val selectedIds = selection.selectedIds.takeIf { it.isNotEmpty() }
        val project = selection.project
        val hasPrice = project.displayPrice(selectedIds)
        // The recap counts only when the banner isn't DISABLED and holds at least one item; a null
        // recap or null items list counts as none.
        val hasRecap = bannerState != ButtonState.DISABLED && recap?.items?.isNotEmpty() == true
        // The title is chosen in order. First comes the saved project's name, when it is non-empty
        // and nothing is selected. Next comes the single selected configuration's furniture name,
        // where a blank name yields an empty title. With several selected, for example 3, the
        // title is "3 " plus the multiple-selection text. Otherwise it is the products text
        // formatted with the basic configuration count.
        val projectName = if (project.isSavedForUser() && project.name().isNotEmpty() &&
            !selection.selectedConfigurationList.isNotEmpty()) project.name()
        else selection.singleSelectedConfiguration?.let {
            it.furniture().name().takeIf { !it.isNullOrBlank() } ?: ""
        } ?: if (selection.selectedConfigurationList.isNotEmpty()) {
            StringBuilder(50).append(selection.selectedConfigurationList.size).append(" ").append(Model.instance().text(Strings.CONFIGURATOR_SELECTION_MULTIPLE)).toString()
        } else String.format(Model.instance().text(Strings.CONFIGURATOR_N_PRODUCTS), project.basicConfigurations().size)
        // The selection control shows only if the bar has one and the multi-selection state isn't
        // HIDDEN.
        val showSelection = topBar.hasSelectionControl && selection.multiSelectionState != SelectionState.HIDDEN
        // The bar stays shown if any one of recap, price, non-blank title or selection control
        // applies.
        val showText = hasRecap || hasPrice || projectName.isNotBlank() || showSelection
        topBar.updateTopBarVisibility(AnimationMode.ANIMATE, showText)
        // The price type follows whether any configuration has variants. Price type and text
        // colors are re-rendered only when it changes.
        val priceDisplayMode = if (project.hasConfigurationWithVariants())
            PriceDisplayMode2.INDICATIVE_PRICE_VARIANTS else PriceDisplayMode2.INDICATIVE_PRICE_SIMPLE
        if (priceDisplayMode != topBar.priceDisplayMode) {
            topBar.priceDisplayMode = priceDisplayMode
            topBar.updatePriceType()
            topBar.updateTextColors()
        }
        // The result of toggleVisibility becomes the stored visible flag. That flag also decides
        // below whether the height change animates.
        topBar.visible = topBar.toggleVisibility(
            topBar.visible, hasRecap,
            topBar.buttonsContainer,
            topBar.fadeInTransition, topBar.fadeOutTransition
        )
        // Items are posted only when updateItems is set. A null recap clears the list; otherwise
        // each AdapterState built from the recap items is wrapped for the adapter.
        if (updateItems) {
            if (recap == null) {
                adapter.postItems(listOf())
            } else {
                val results = AdapterState.of(recap.items, false)
                    .map { RecapAdapter(adapter, it) }
                adapter.postItems(results)
            }
        }
        // Height changes only when the collapsed state differs from the stored flag.
        val collapsed = bannerState.isCollapsed
        if (collapsed != topBar.collapsed) {
            topBar.collapsed = collapsed
            val animationType = if (collapsed) TransitionType.COLLAPSE_HEIGHT else TransitionType.EXPAND_HEIGHT
            val animationMode = if (topBar.visible) AnimationMode.ANIMATE else AnimationMode.INSTANT
            // Collapsing decelerates and expanding overshoots, both over 300 ms; the change is
            // instant when the bar isn't visible.
            val interpolator: BaseInterpolator = if (collapsed) DecelerateInterpolator() else OvershootInterpolator()
            val simpleViewAnimator = AnimationFactory.createAnimation(topBar.heightView, animationType)
            simpleViewAnimator.interpolator = interpolator
            simpleViewAnimator.setMode(animationMode)
            simpleViewAnimator.duration = 300L
            simpleViewAnimator.start()
            // The close button fades out, and ArrowToggleUpdate then runs with the new collapsed
            // value.
            AnimationFactory.createAnimation(topBar.closeButton, TransitionType.ALPHA_OUT).also {
                it.onEnd = ArrowToggleUpdate(topBar, collapsed)
            }.start()
        }
        // The monthly price is passed only when the bar enables it and a price is shown; otherwise
        // null clears it.
        if (topBar.monthlyPriceVisible && hasPrice) {
            topBar.showMonthlyPrice(selection.catalog, project.price(selectedIds))
        } else {
            topBar.showMonthlyPrice(selection.catalog, null)
        }
        // Each caption animates from its stored flag to the new one, with the caption text handed
        // to its updater. The flag is then stored, so the next call compares against it.
        TopBar.animateVisibility(
            topBar.priceVisible,
            hasPrice,
            topBar.priceContainer,
            topBar.transitionSet,
            topBar.transitionSet,
            TopBarTitleUpdater(topBar, if (hasPrice) project.priceAsString(selectedIds) else "")
        )
        topBar.priceVisible = hasPrice
        val hasTitle = projectName.isBlank().not()
        TopBar.animateVisibility(
            topBar.titleVisible,
            hasTitle,
            topBar.titleContainer,
            topBar.transitionSet,
            topBar.transitionSet,
            CaptionTransitionUpdate(topBar, projectName)
        )
        topBar.titleVisible = hasTitle
        // The warning shows only when the no-price warning is enabled and the availability check
        // over the basic configurations returns false.
        val warning = ServiceLocator.getPrimaryModel()
            .model.currentState.let {
                if (!ModelConfiguration.isNoPriceWarningEnabled) false
                else !ProjectRecapView.checkConfigurationsPriceAvailability(it.project.basicConfigurations())
            }
        if (warning) AnimationFactory.bindDescription(controller.warningButton, TransitionType.ALPHA_IN)
        else AnimationFactory.bindDescription(controller.warningButton, TransitionType.ALPHA_OUT)
    }
}
