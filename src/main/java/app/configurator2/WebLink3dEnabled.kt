/*
 * Returns the current version's displayWebLinkIn3d flag; the Resources argument is unused.
 */
package app.configurator2

import android.content.res.Resources
import app.db2.DataAccess

object WebLink3dEnabled : (Resources) -> Boolean {
    override fun invoke(@Suppress("UNUSED_PARAMETER") resources: Resources) =
        DataAccess.versionData.getVersion().displayWebLinkIn3d
}
