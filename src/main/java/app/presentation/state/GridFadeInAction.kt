/*
 * Fades in the owner's grid by building an ALPHA_IN animation for it and starting it at once when
 * invoked.
 */
package app.presentation.state

import app.launch.AnimationFactory
import app.launch.TransitionType

class GridFadeInAction(
    private val owner: SearchFormView<*>,
) : () -> Unit {
    override fun invoke() {
        val animation =
            AnimationFactory.createAnimation(
                owner.grid,
                TransitionType.ALPHA_IN,
            )
        animation.start()
    }
}
