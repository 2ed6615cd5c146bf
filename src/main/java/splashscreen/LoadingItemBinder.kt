/*
 * Wraps the loading layout found under the holder's root in a FadeAnimator, then writes the flavor
 * loading string into the text view inside it. Each call builds a new animator.
 */
package splashscreen

import android.view.View
import android.widget.TextView
import app.android.base.FadeAnimator
import com.talrerel.osmose.android.duvivier.R

class LoadingItemBinder(private val holder: CatalogChoiceHolder) : () -> FadeAnimator {

  override fun invoke(): FadeAnimator {
    val view = holder.rootView
    val loadingText = holder.getHolderFlavorString(R.string.loading)
    val loadingLayout = view.findViewById<View>(R.id.item_loading_layout)
    val animator = FadeAnimator(loadingLayout)
    val loadingTextView = animator.view.findViewById<TextView>(R.id.item_loading_text)
    loadingTextView.text = loadingText
    return animator
  }
}
