/*
 * Supplies a new FadeAnimator over the holder's root view on every invoke.
 */
package splashscreen

import app.android.base.FadeAnimator

class CatalogFadeAnimatorLookup(private val holder: CatalogChoiceHolder) : () -> FadeAnimator {
  /**
   * Fades the whole catalog choice screen in and out.
   */
  override fun invoke(): FadeAnimator = FadeAnimator(holder.rootView)
}
