/*
 * Computes from resource flags and user settings whether the recap button shows: the button must
 * be allowed for this user type and the recap-in-more flag must equal expectedValue.
 */
package app.configurator2

import android.content.res.Resources
import app.db2.DataLayer
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.configuration.ModelConfiguration

class RecapButtonVisibility constructor(private val expectedValue: Boolean) :
    Function1<Resources, Boolean> {
    override fun invoke(resources: Resources) = with(ResourceFlags) {
        // Recap button visible for admins, direct send or non-public apps
        val isVisibleForType = loadBooleanFromResources(resources, R.bool.configurator_button_recap) &&
            DataLayer.getInstance()!!.isAdmin().or(
                ModelConfiguration.isDirectSendEnabled.or(
                    ModelConfiguration.isPublicApp.not()
                )
            )

        // With expectedValue false, a true recap-in-more flag hides the button even when it is
        // allowed.
        isVisibleForType &&
            loadBooleanFromResources(resources, R.bool.configurator_menu_recap_in_more) == expectedValue
    }
}
