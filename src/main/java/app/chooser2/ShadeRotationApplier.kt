/*
 * When applied to a ChooserPresenter, looks up the configuration named by the section's request.
 * It then asks PartsUtils for the rotation data of the section's first instance and gives that
 * data to the model controller's applyShadeRotations.
 */
package app.chooser2

import com.talrerel.osmose.core.model.utils.parts.AutoApplyMode
import com.talrerel.osmose.core.model.utils.parts.PartsUtils

/**
 * Turns the shade of a shade section one step, clockwise or back, in the configuration the
 * chooser is open on; the shades linked to it by the apply mode turn with it.
 */
internal class ShadeRotationApplier(
    private val section: ChooserSection,
    private val presenter: PartChooserPresenter,
    private val clockwise: Boolean,
    private val mode: AutoApplyMode,
) : (ChooserPresenter) -> Unit {
    override fun invoke(controller: ChooserPresenter) {
        // Stops without effect when the current state holds no configuration with that instance
        // id.
        val configuration = controller.model.currentState
            .getConfiguration(section.chooserConfiguration.partLoadingInfo.instanceId) ?: return
        // Only the first instance is used; a null section, null instances or an empty list all
        // stop the action.
        val instance = section.section?.instances?.firstOrNull() ?: return
        // No data when the section's zone holds no shade: nothing turns.
        val rotations = PartsUtils.shadeRotationData(configuration, instance, clockwise, mode) ?: return
        // clockwise and mode have already shaped rotations, so the controller receives only the
        // configuration and that data.
        controller.model.controller.applyShadeRotations(configuration, rotations)
    }
}
