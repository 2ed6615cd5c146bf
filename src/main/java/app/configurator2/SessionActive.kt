/*
 * Returns the version data's isMultimeubleEnabled switch as a predicate; Resources is ignored.
 */
package app.configurator2

import android.content.res.Resources
import app.db2.DataAccess

object SessionActive : (Resources) -> Boolean {
    override fun invoke(@Suppress("UNUSED_PARAMETER") resources: Resources) =
        DataAccess.versionData.isMultimeubleEnabled
}
