/*
 * Builds a new HomeIconsPresenter for the slider arrows, passing the view and the home page view's
 * next and previous icon ids in that order.
 */
package app.core.filter

import android.view.View
import app.catalog.items.HomeIconsPresenter

class SliderArrowsFactoryLambda(
    private val view: View,
    private val homePageView: HomePageView,
) : () -> HomeIconsPresenter {

    override fun invoke(): HomeIconsPresenter {
        return HomeIconsPresenter(
            "HomeFragmentSliderArrows",
            view,
            homePageView.nextIconId,
            homePageView.previousIconId,
        )
    }

}
