/*
 * Returns ModelConfiguration's configurator bookmarks flag, evaluated inside a run block on
 * DataAccess.versionData; the Resources argument is not read.
 */
package app.configurator2

import android.content.res.Resources
import app.db2.DataAccess
import com.talrerel.osmose.core.model.configuration.ModelConfiguration

object BookmarksEnabled : (Resources) -> Boolean {
    override fun invoke(resources: Resources) =
        DataAccess.versionData.run {
            ModelConfiguration.isConfiguratorBookmarksEnabled
        }
}
