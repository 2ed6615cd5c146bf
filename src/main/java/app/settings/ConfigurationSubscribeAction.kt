package app.settings

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * Fetches the search count and subscribes handlers for success and error.
 */
class ConfigurationSubscribeAction(private val controller: ChooserController) : () -> Any {
    override fun invoke(): Any {
        val single = controller
                .searchCountSingle()
                .observeOn(AndroidSchedulers.mainThread())
        // Returns the subscription so the caller can keep or dispose it.
        return single.subscribe(IdConsumer(controller), ErrorMessageConsumer3(controller))
    }
}
