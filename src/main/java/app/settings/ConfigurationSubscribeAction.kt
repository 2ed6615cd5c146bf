package app.settings

/**
 * Fetches the search count and subscribes handlers for success and error.
 */
class ConfigurationSubscribeAction(private val controller: ChooserController) : () -> Any {
    override fun invoke(): Any {
        val single = controller
                .fetchSearchCount()
                .e(ve.c_2.d())
        val observer = ef.i_2(SearchCountHandler(controller), SearchCountErrorHandler(controller), 0)
        single.g(observer)
        // Returns the observer so the caller can keep or dispose the subscription.
        return observer
    }
}
