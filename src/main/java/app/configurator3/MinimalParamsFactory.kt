/*
 * Creates an OsmoseConfigurationCreator with only the shared error handler.
 */
package app.configurator3


object MinimalParamsFactory : Function0<OsmoseConfigurationCreator> {
    override fun invoke() = OsmoseConfigurationCreator(
        OsmoseConfigurationCreator.errorHandler,
    )
}
