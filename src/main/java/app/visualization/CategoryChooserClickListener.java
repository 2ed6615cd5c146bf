/*
 * Handles a click on one of two category choices in a ConfigurationViewCategoryChooser. It picks
 * the chooser's first or second ShadeCategory by the stored index and dispatches an
 * ApplyShadeCategory action to the primary model's toolbox.
 */
package app.visualization;

import android.view.View;

import app.configurator5.ApplyShadeCategory;
import app.configurator5.ToolboxController;
import app.core.AppController;
import app.core.ServiceLocator;
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewCategoryChooser;
import com.talrerel.osmose.core.model.objects.server.parts.categories.ShadeCategory;

public final class CategoryChooserClickListener implements View.OnClickListener {
    public final int index;

    public final ConfigurationViewCategoryChooser chooser;

    public CategoryChooserClickListener(ConfigurationViewCategoryChooser chooser, int index) {
        this.index = index;
        this.chooser = chooser;
    }

    @Override
    public final void onClick(View view) {
        int index = this.index;
        ConfigurationViewCategoryChooser chooser = this.chooser;
        // Index 0 selects firstCategory(); any other index, not just 1, selects secondCategory().
        switch (index) {
            case 0: {
                // The toolbox is looked up at click time, not stored, and the same instance both
                // dispatches the action and is passed into it.
                ToolboxController toolbox = ServiceLocator.getPrimaryModel().toolbox;
                ShadeCategory category = chooser.firstCategory();
                toolbox.dispatch(new ApplyShadeCategory(category, toolbox));
                break;
            }
            default: {
                ToolboxController toolbox = ServiceLocator.getPrimaryModel().toolbox;
                ShadeCategory category = chooser.secondCategory();
                toolbox.dispatch(new ApplyShadeCategory(category, toolbox));
                break;
            }
        }
    }
}
