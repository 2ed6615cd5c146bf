/*
 * Invoked as a function, it runs ViewAnimator.runDeferred with the owner it was given.
 */
package app.launch

class HelpPresenterRefresher(private val owner: ViewAnimator) : () -> Unit {
    override fun invoke() = ViewAnimator.runDeferred(owner)
}
