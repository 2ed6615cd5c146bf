/*
 * One session for the process, created with the class; current always returns that same instance
 * and its history.
 */
package session

/** The configurator's session: what is kept across the projects opened in it. */
class ConfiguratorSession {
    private val history = ConfigurationHistory()

    fun history(): ConfigurationHistory = history

    companion object {
        private val session = ConfiguratorSession()

        @JvmStatic
        fun current(): ConfiguratorSession? = session
    }
}
