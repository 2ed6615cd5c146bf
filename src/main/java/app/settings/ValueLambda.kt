/*
 * Each call returns a navigation state from owner.createNavigationState, possibly null.
 */
package app.settings

import app.presentation.state.SearchStateBase as NavigationState

class ValueLambda(private val owner: NavigationController) : () -> NavigationState? {
    override fun invoke(): NavigationState? = owner.createNavigationState()
}
