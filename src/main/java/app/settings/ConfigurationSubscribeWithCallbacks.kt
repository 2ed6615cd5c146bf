/*
 * Subscribes the given Single on invoke, giving onEmpty to both the result and the error consumer,
 * and returns the subscription to the caller.
 */
package app.settings

class ConfigurationSubscribeWithCallbacks(
        private val source: io.reactivex.rxjava3.core.Single<*>,
        private val controller: ChooserController,
        private val onEmpty : () -> Unit
) :
        () -> Any {
    override fun invoke(): Any = source.subscribe(ChooserResultConsumer(controller, onEmpty), ChooserErrorConsumer(controller, onEmpty))
}
