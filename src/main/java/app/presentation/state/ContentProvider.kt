/*
 * Adapts the owner as a function that returns owner.createSearch() on each call.
 */
package app.presentation.state

import app.presentation.state.SearchStateBase as ExistsCheck

class ContentProvider(
    private val owner: ExistsCheck,
) : () -> Any? {
    override fun invoke(): Any? {
        return owner.createSearch()
    }
}
