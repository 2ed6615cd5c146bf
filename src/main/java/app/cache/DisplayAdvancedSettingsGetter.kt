/*
 * Reads the displayAdvancedSettings flag from a Version, returning null when it is unset.
 */
package app.cache

import com.talrerel.osmose.core.model.objects.server.Version

object DisplayAdvancedSettingsGetter : (Version) -> Boolean? {
    override fun invoke(oldVersion: Version): Boolean? = oldVersion.displayAdvancedSettings
}
