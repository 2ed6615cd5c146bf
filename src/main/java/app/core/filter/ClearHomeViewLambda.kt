/*
 * Advances the home page's pager to its next page when invoked.
 */
package app.core.filter

object ClearHomeViewLambda : (HomePageView) -> Unit {

    override fun invoke(homePageView: HomePageView) {
        homePageView.pager.goToNextPage()
    }

}
