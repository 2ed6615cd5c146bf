/*
 * Reads the enableInteractiveMenu flag from a Version, returning null when it is unset.
 */
package app.cache

import com.talrerel.osmose.core.model.objects.server.Version

object EnableInteractiveMenuGetter : (Version) -> Boolean? {
    override fun invoke(oldVersion: Version): Boolean? = oldVersion.enableInteractiveMenu
}
