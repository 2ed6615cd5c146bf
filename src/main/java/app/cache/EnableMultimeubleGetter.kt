/*
 * Returns the enableMultimeuble flag of a Version, which may be null.
 */
package app.cache

import com.talrerel.osmose.core.model.objects.server.Version

object EnableMultimeubleGetter : (Version) -> Boolean? {
    override fun invoke(oldVersion: Version): Boolean? = oldVersion.enableMultimeuble
}
