/*
 * True only when both the version data's isMultimeubleEnabled switch and ModelConfiguration's
 * multi-selection flag are on; the Resources argument is unused.
 */
package app.configurator2

import android.content.res.Resources
import app.db2.DataAccess
import com.talrerel.osmose.core.model.configuration.ModelConfiguration

object MultiSelectionEnabled : (Resources) -> Boolean {
    override fun invoke(@Suppress("UNUSED_PARAMETER") resources: Resources): Boolean {
        return DataAccess.versionData.isMultimeubleEnabled && ModelConfiguration.isMultiSelectionEnabled
    }
}
