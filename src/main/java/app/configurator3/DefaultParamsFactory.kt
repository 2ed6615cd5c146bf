/*
 * Creates an OsmoseConfigurationCreator with the shared error handler and defaults on.
 */
package app.configurator3


object DefaultParamsFactory : Function0<OsmoseConfigurationCreator> {
    override fun invoke() = OsmoseConfigurationCreator(
        OsmoseConfigurationCreator.errorHandler,
        withDefaults = true,
    )
}
