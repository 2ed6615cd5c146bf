/*
 * Describes a part being added to one configuration of the current project. It holds that
 * configuration and a copy made at construction. The constructor looks the configuration up by id
 * in the presenter's current state and throws IllegalArgumentException if the configuration is
 * absent. The part, item, mode and callbacks are public fields that the caller fills in
 * afterwards.
 */
package app.configuration.edit;

import app.chooser2.ScreenshotatorService;
import app.chooser2.VisualizationPresenter;
import checks.Checks;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import com.talrerel.osmose.core.model.utils.parts.AutoApplyMode;
import java.io.Serializable;

public final class AddPartAction implements Serializable {
    public BasePart part;
    public final Configuration configuration;
    public final Configuration configurationCopy;
    public PartChooserItem partItem;
    public AutoApplyMode autoApplyMode;
    public Runnable[] onApply;

    public AddPartAction(final ScreenshotatorService controller, long configurationId) {
        Checks.checkParameterNotNull(controller, "controller");
        this.autoApplyMode = AutoApplyMode.DEFAULT;

        // The controller must be a VisualizationPresenter, or this cast throws ClassCastException.
        Configuration toolboxItem = ((VisualizationPresenter) controller).model.currentState.getConfiguration(configurationId);
        if (toolboxItem == null) {
            throw new IllegalArgumentException("Trying to add a part on a configuration that does not exists in the current project".toString());
        }
        this.configuration = toolboxItem;
        Configuration info = this.configuration.copy();
        Checks.checkExpressionNotNull(info, "copy(...)");
        this.configurationCopy = info;
    }
}
