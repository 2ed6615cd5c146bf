/*
 * Returns the displayedMarkerUrl string of a given Version.
 */
package app.cache

import com.talrerel.osmose.core.model.objects.server.Version

object DisplayedMarkerUrlGetter : (Version) -> String {
    override fun invoke(oldVersion: Version): String = oldVersion.displayedMarkerUrl
}
