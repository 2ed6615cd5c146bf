/*
 * Shows the help step that follows a given item for a visualization controller. invoke asks
 * HelpStepProvider for the step at the item's position plus one. When there is no step, it
 * performs IsBannerEnabledQuery instead. A button step whose button sits in a closed group with
 * extra items first opens that group's menu and runs StepHelpDisplayer from the animation
 * callback; every other case runs it directly. Layouts are refreshed except when such a group menu
 * is opening or is already open.
 */
package app.visualization

import app.configurator2.RunnableAction as MenuAnimationListener
import app.configurator5.IsBannerEnabledQuery
import app.core.ServiceLocator
import app.launch.FragmentEvent
import app.launch.HelpStepProvider
import app.launch.MediaDisplayType as HelpStepType
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment

class ButtonAction(
        private val fragment: VisualizationMainFragment,
        private val item: FragmentEvent?
) : (VisualizationController) -> Unit {

    override fun invoke(controller: VisualizationController) {
        // A null item gives -1, so the first step, index 0, is requested; an item at position 2
        // requests step 3.
        val position = item?.position ?: -1
        val step = HelpStepProvider.instance.create(
                controller.context,
                position + 1,
                CollectButtonIdsAction(controller)
        )
        if (step != null) {
            val action = Runnable {
                StepHelpDisplayer(fragment, step).invoke(controller)
            }
            when (step.media.type) {
                HelpStepType.BUTTON -> {
                    val buttonContainer = controller.buttonContainer
                    var refreshLayouts = true
                    // Button steps must carry a media source; a null source throws here.
                    val view = controller.buttonStates.buttonStates[step.media.source!!]
                    // A button that is not among the controller's button states gets its help
                    // shown at once, followed by a layout refresh.
                    if (view == null) {
                        action.run()
                    } else {
                        val group = controller.buttonStates.buttonGroups[view.group]
                        if (group?.hasExtraItem == true && !group.opened) {
                            controller.buttonStates.showMenu(
                                    container = buttonContainer,
                                    mainButtonKey = group.key,
                                    open = true,
                                    callback = MenuAnimationListener(action)
                            )
                            // No refresh is done while the menu opens; the help runs once the menu
                            // animation calls back.
                            refreshLayouts = false
                        } else {
                            action.run()
                            if (group?.hasExtraItem == true && group.opened) {
                                // The group's menu is already open, so the layouts are left as
                                // they are.
                                refreshLayouts = false
                            }
                        }
                    }
                    if (refreshLayouts) {
                        controller.refreshLayouts()
                    }
                }
                else -> {
                    // Steps that are not button steps refresh the layouts before the help is
                    // shown.
                    controller.refreshLayouts()
                    action.run()
                }
            }
        } else {
            ServiceLocator.primaryModel.toolbox.perform(IsBannerEnabledQuery)
        }
    }
}
