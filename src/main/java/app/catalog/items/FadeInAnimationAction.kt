/*
 * Fills the popup with the listener and item data first, then fades its container in over 100 ms,
 * so the content is in place before it shows.
 */
package app.catalog.items

import app.launch.TransitionType
import app.launch.ViewAnimator

class FadeInAnimationAction(
    private val owner: ItemPopupView,
    private val firstStep: CatalogItemListener,
    private val secondStep: CatalogItemData
) : () -> Unit {
    override fun invoke() {
        owner.populate(firstStep, secondStep)
        val container = owner.container
        val animation = ViewAnimator.createAnimation(container, TransitionType.ALPHA_IN)
        animation.duration = 100L
        animation.start()
    }
}
