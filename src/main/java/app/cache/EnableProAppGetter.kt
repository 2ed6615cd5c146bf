/*
 * Returns the enableProApp flag of a Version, which may be null.
 */
package app.cache

import com.talrerel.osmose.core.model.objects.server.Version

object EnableProAppGetter : (Version) -> Boolean? {
    override fun invoke(oldVersion: Version): Boolean? = oldVersion.enableProApp
}
