/*
 * Fills an event as an application-category action keyed by the target, with an optional label
 * parameter.
 */
package analytics2

import analytics2.AnalyticsContext as EventCategory

class ActionLabelSetter(
    private val target: EventAction,
    private val label: String?
) : (AnalyticsEvent) -> Unit {

    override fun invoke(action: AnalyticsEvent) {
        action.category = EventCategory.APPLICATION.analyticsKey
        action.action = target.analyticsKey

        // A null or empty label adds nothing and leaves any existing "label" entry in place.
        label?.run {
            if (isNotEmpty()) {
                action.params["label"] = this
            }
        }
    }
}
