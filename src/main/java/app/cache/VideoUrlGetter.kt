/*
 * Returns the videoUrl string of a given Version as it stands.
 */
package app.cache

import com.talrerel.osmose.core.model.objects.server.Version

object VideoUrlGetter : (Version) -> String {
    override fun invoke(oldVersion: Version): String = oldVersion.videoUrl
}
