package app.configurator

import com.talrerel.osmose.core.model.objects.runtime.Configuration

/** The configuration ParametricFlowProvider hands to its consumer. */
class ConfigurationWrapper(val configuration: Configuration)
