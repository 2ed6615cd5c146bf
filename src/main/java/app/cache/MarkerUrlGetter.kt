/*
 * Returns the markerUrl string of a given Version as it stands.
 */
package app.cache

import com.talrerel.osmose.core.model.objects.server.Version

object MarkerUrlGetter : (Version) -> String {
    override fun invoke(oldVersion: Version): String = oldVersion.markerUrl
}
