/*
 * Refreshes a recap screen from its ProjectRecapPresenter's display mode. It enables the two
 * direct-send buttons and fades the header, footer, left button and right layout. It then either
 * runs a list or item transaction, or removes the container's child fragment and fades the content
 * view in.
 */
package app.visualization

import app.launch.AnimationFactory
import app.launch.TransitionType
import app.settings.ProjectRecapPresenter
import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecap
import com.talrerel.osmose.android.duvivier.R

class RecapButtonsUpdater(
    private val recap: ToolRecap,
) : (RecapFragmentHolder) -> Unit {

    override fun invoke(holder: RecapFragmentHolder) {
        val hasFragments = ToolRecap.isFragmentMissing(recap)
        // Without a presenter the method returns early, and nothing is updated, not even the
        // buttons.
        val controller = ToolRecap.getController<ProjectRecapPresenter>(recap) ?: return
        val displayMode = controller.displayMode
        holder.buttons[RecapButtonType.DIRECT_SEND_MAIN]?.isEnabled = controller.isPrimaryActionEnabled(false)
        holder.buttons[RecapButtonType.DIRECT_SEND_SECONDARY]?.isEnabled = controller.isPrimaryActionEnabled(true)
        // Header and footer share one transition and hide once the fade out ends. They show when
        // the back button is displayed or the recap is ready.
        var headerTransitionType = if (displayMode.displayBackButton() || ToolRecap.isReady(recap)) TransitionType.ALPHA_IN else TransitionType.ALPHA_OUT
        AnimationFactory.createAnimation(holder.headerView.value, headerTransitionType).also {
            it.hideOnEnd = true
        }.start()
        AnimationFactory.createAnimation(holder.footerView.value, headerTransitionType).also {
            it.hideOnEnd = true
        }.start()
        headerTransitionType = if (displayMode.displayBackButton()) TransitionType.ALPHA_IN else TransitionType.ALPHA_OUT
        AnimationFactory.createAnimation(holder.leftButton.value, headerTransitionType).start()
        // The left button and the right layout always take opposite transitions: back-button modes
        // show the left button and hide the right layout.
        headerTransitionType = if (displayMode.displayBackButton()) TransitionType.ALPHA_OUT else TransitionType.ALPHA_IN
        AnimationFactory.createAnimation(holder.rightLayout.value, headerTransitionType).start()
        // When the mode has content, the content view fades out and a list or item transaction
        // follows. Otherwise any fragment in the container is removed and the content view fades
        // in.
        if (displayMode.hasContent()) {
            AnimationFactory.createAnimation(holder.contentView.value, TransitionType.ALPHA_OUT).start()
            if (displayMode.displayList()) {
                ToolRecap.handleEvent<Unit>(recap, ShowRecapListTransaction(recap, hasFragments))
            } else {
                ToolRecap.handleEvent<Unit>(recap, ShowRecapItemTransaction(recap, hasFragments))
            }
        } else {
            recap.childFragmentManager.findFragmentById(R.id.fragment_recap_container)?.let {
                ToolRecap.handleEvent<Unit>(recap, ChildFragmentRemoveAction(it, hasFragments))
            }
            AnimationFactory.createAnimation(holder.contentView.value, TransitionType.ALPHA_IN).start()
        }
    }
}
