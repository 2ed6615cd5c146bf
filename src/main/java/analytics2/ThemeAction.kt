/*
 * Fills an analytics event for a selected theme. It sets the configurator category, the theme
 * action and the theme name as label. It then fills item parameters through the helper, using the
 * theme reference or, when that is empty, the links' item references.
 */
package analytics2

import com.talrerel.osmose.core.model.objects.server.BaseTheme
import com.talrerel.osmose.core.model.objects.server.Furniture
import com.talrerel.osmose.core.model.objects.server.Theme

/**
 * Fills the analytics event sent when a theme is selected.
 */
class ThemeAction(
    theme: Theme,
    private val helper: ConfiguratorHelper,
    private val furniture: Furniture,
) : (AnalyticsEvent) -> Unit {
    private val theme: BaseTheme<*> = theme

    override fun invoke(event: AnalyticsEvent) {
        event.setCategory(AnalyticsContext.CONFIGURATOR.analyticsKey)
        event.setAction(AnalyticsFeature.THEME.analyticsKey)
        val label = theme.name()
        // A null name removes any label already on the event.
        if (label == null) {
            event.params.remove("label")
        } else {
            event.params["label"] = label
        }
        // Example: a theme with an empty reference and two links whose item references are A and B
        // gives "A, B".
        val itemRef = if (!theme.reference().isNullOrEmpty()) {
            theme.reference()
        } else {
            theme.links().joinToString(", ", transform = ItemReferenceSelector)
        }
        helper.fillItemParams(
            event,
            furniture,
            theme.id(),
            itemRef,
            theme.name(),
            theme.family(),
        )
    }
}
