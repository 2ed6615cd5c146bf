/*
 * When run, builds an AddPartAction for the presenter and instance id, sets the chosen item on it,
 * and passes it to the controller's addPart along with a supplier of an empty list and an empty
 * list; previous is not read here.
 */
package configurator

import app.chooser2.VisualizationPresenter
import app.configuration.edit.AddPartAction
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem

/**
 * A theme picked in the chooser, whose loading has begun on the configuration: it is added as an
 * element (an action without a part), which ends its loading once displayed. [previous] is the
 * theme that was fully loaded before.
 */
class ThemeChange(
    private val instanceId: Long,
    val previous: PartChooserItem?,
    private val item: PartChooserItem,
    private val controller: ConfiguratorModel,
) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        val action = AddPartAction(presenter, instanceId)
        action.partItem = item
        controller.addPart(presenter, action, { emptyList() }, emptyList())
    }
}
