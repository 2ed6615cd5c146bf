/*
 * Returns true when automatic project saving is off, the recap button flag is set and the
 * recap-in-more flag equals expectedValue.
 */
package app.configurator2

import android.content.res.Resources
import app.db2.DataLayer
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.configuration.ModelConfiguration

class RecapInMoreVisibility constructor(private val expectedValue: Boolean) :
    Function1<Resources, Boolean> {
    override fun invoke(resources: Resources) = with(ResourceFlags) {
        DataLayer.getInstance()
        // && short-circuits, so the resources are read only while automatic saving is off.
        ModelConfiguration.isProjectSavingAutomaticEnabled.not() &&
            loadBooleanFromResources(resources, R.bool.configurator_button_recap) &&
            loadBooleanFromResources(resources, R.bool.configurator_menu_recap_in_more) == expectedValue
    }
}
