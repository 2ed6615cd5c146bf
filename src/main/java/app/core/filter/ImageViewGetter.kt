/*
 * Returns the wrapped view cast to InteractiveImageView, throwing ClassCastException on each call
 * if it is another type.
 */
package app.core.filter

import android.view.View
import com.talrerel.osmose.android.util.views.InteractiveImageView

class ImageViewGetter(private val view: View) : () -> InteractiveImageView {
    override fun invoke() = view as InteractiveImageView
}
