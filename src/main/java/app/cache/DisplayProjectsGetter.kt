/*
 * Reads displayProjects from a Version as an untyped Function1; INSTANCE is one shared, stateless
 * instance.
 */
package app.cache

import com.talrerel.osmose.core.model.objects.server.Version

class DisplayProjectsGetter : Function1<Version, Any?> {
    override operator fun invoke(oldVersion: Version): Any? {
        return oldVersion.displayProjects
    }

    companion object {
        @JvmField
        val INSTANCE = DisplayProjectsGetter()
    }
}
