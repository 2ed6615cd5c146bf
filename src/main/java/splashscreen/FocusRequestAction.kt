/*
 * Stateless singleton that moves focus to a HomeView's root view.
 */
package splashscreen

internal object FocusRequestAction : (HomeView) -> Unit {
    override fun invoke(homeView: HomeView) {
        homeView.rootView.requestFocus()
    }
}
