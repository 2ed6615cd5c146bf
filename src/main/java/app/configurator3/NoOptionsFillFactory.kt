/*
 * Creates an OsmoseConfigurationCreator with the shared error handler, passing FillMode.NO_OPTIONS
 * as both following arguments.
 */
package app.configurator3

import com.talrerel.osmose.core.model.enums.FillMode

object NoOptionsFillFactory : Function0<OsmoseConfigurationCreator> {
    override fun invoke() = OsmoseConfigurationCreator(
        OsmoseConfigurationCreator.errorHandler,
        FillMode.NO_OPTIONS,
        FillMode.NO_OPTIONS,
    )
}
