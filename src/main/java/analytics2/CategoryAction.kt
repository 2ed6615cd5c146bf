package analytics2

import com.talrerel.osmose.core.model.objects.server.Category

/**
 * Fills the analytics event sent when a category is displayed.
 */
class CategoryAction(private val screen: CategoryParams, private val category: Category) :
    (AnalyticsEvent) -> Unit {
    /**
     * Category and action are set before the screen fills its own params, so the screen can
     * override them.
     */
    override fun invoke(event: AnalyticsEvent) {
        event.setCategory(AnalyticsContext.APPLICATION.analyticsKey)
        event.setAction(EventAction.DISPLAY_CATEGORY.analyticsKey)
        CategoryParams.fillCategoryParams(screen, event, category)
    }
}
