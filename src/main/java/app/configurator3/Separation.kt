package app.configurator3

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Theme
import functions.Function

/**
 * A room plan given to the configuration creator, used as one of the loader's theme providers: it
 * gives the theme the plan sets for the configuration.
 */
class Separation(private val roomPlan: Function<*, *>) : (Configuration) -> Theme? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(configuration: Configuration): Theme? =
        (roomPlan as Function<Configuration, *>).call(configuration) as Theme?
}
