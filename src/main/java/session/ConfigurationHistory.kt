/*
 * Keeps at most one configuration per instance id, ordered by when each was last recorded; both
 * methods lock the history.
 */
package session

import com.talrerel.osmose.core.model.objects.runtime.Configuration

/** The configurations edited in the session, the last one edited last. */
class ConfigurationHistory {
    private val configurations = ArrayList<Configuration>()

    /** Records the configuration as it is after a change, in place of its earlier record. */
    @Synchronized
    fun record(configuration: Configuration) {
        // Recording A, B, then a newer A leaves B followed by the new A, so the newer A is last.
        configurations.removeAll { it.instanceId() == configuration.instanceId() }
        configurations.add(configuration)
    }

    /**
     * Null when nothing has been recorded.
     */
    @Synchronized
    fun lastConfiguration(): Configuration? = configurations.lastOrNull()
}
