/*
 * Builds the same OsmoseConfigurationCreator as NoOptionsFillFactory: shared error handler, then
 * FillMode.NO_OPTIONS twice.
 */
package app.configurator3

import com.talrerel.osmose.core.model.enums.FillMode

object NoOptionsFillFactoryAlt : Function0<OsmoseConfigurationCreator> {
    override fun invoke() = OsmoseConfigurationCreator(
        OsmoseConfigurationCreator.errorHandler,
        FillMode.NO_OPTIONS,
        FillMode.NO_OPTIONS,
    )
}
