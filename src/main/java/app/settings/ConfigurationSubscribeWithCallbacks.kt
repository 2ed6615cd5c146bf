package app.settings

/**
 * Subscribes the source with success and failure handlers that share the empty-result action.
 */
class ConfigurationSubscribeWithCallbacks(
        private val source: we.b0_2<Any>,
        private val controller: ChooserController,
        private val onEmpty : ChooserReloadAction
) :
        () -> Any {
    override fun invoke(): Any = source.f(ChooserSuccessHandler(controller, onEmpty), ChooserFailureHandler(controller, onEmpty))
}
