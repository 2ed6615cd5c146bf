/*
 * Returns the enableI3dbVersion flag of a Version, which may be null.
 */
package app.cache

import com.talrerel.osmose.core.model.objects.server.Version

object EnableI3dbVersionGetter : (Version) -> Boolean? {
    override fun invoke(oldVersion: Version): Boolean? = oldVersion.enableI3dbVersion
}
