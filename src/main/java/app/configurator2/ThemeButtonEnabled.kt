/*
 * Returns ModelConfiguration's theme button flag, read inside a run block on
 * DataAccess.versionData; Resources is unused.
 */
package app.configurator2

import android.content.res.Resources
import app.db2.DataAccess
import com.talrerel.osmose.core.model.configuration.ModelConfiguration

object ThemeButtonEnabled : (Resources) -> Boolean {
    override fun invoke(@Suppress("UNUSED_PARAMETER") resources: Resources) =
        DataAccess.versionData.run {
            ModelConfiguration.isThemeButtonEnabled
        }
}
