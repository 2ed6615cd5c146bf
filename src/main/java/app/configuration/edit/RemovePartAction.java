/*
 * Describes a part being removed from one configuration. It holds the live configuration, a copy
 * of it, and details of the part such as whether it is assigned or default. It is built either
 * from an AddPartAction or by looking the configuration up by id, the same way AddPartAction does.
 */
package app.configuration.edit;

import app.chooser2.ScreenshotatorService;
import app.chooser2.VisualizationPresenter;
import checks.Checks;
import collections.EmptyLists;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import java.io.Serializable;
import java.util.List;

/**
 * Part removal on a configuration, together with a copy of that configuration.
 */
public final class RemovePartAction implements Serializable {
    public BasePart part;
    public final Configuration configuration;
    public final Configuration configurationCopy;
    public boolean isAssigned;
    public boolean isDefault;
    public PartChooserItem partItem;
    public List parts;

    /**
     * Takes the add action's configuration and copy references, so both actions point to the same
     * two instances. The part, flags and item stay unset.
     */
    public RemovePartAction(AddPartAction addAction) {
        this.parts = EmptyLists.EMPTY;

        this.configuration = addAction.configuration;
        this.configurationCopy = addAction.configurationCopy;
    }

    public RemovePartAction(final ScreenshotatorService controller, long configurationId) {
        Checks.checkParameterNotNull(controller, "controller");
        this.parts = EmptyLists.EMPTY;

        Configuration toolboxItem = ((VisualizationPresenter) controller).model.currentState.getConfiguration(configurationId);
        if (toolboxItem == null) {
            throw new IllegalArgumentException("Trying to remove a part on a configuration that does not exists in the current project".toString());
        }
        this.configuration = toolboxItem;

        Configuration info = this.configuration.copy();
        Checks.checkExpressionNotNull(info, "copy(...)");
        this.configurationCopy = info;

    }
}
