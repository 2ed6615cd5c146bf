package listeners

import app.events2.AnalyticsEvent

/** A view told of each user input that the configurator's presenter did not handle fully. */
interface InputListener {
    fun onInput(input: AnalyticsEvent)
}
