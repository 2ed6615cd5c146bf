/*
 * Looks up the ImageView whose id is the presenter's previousIconId, on every call.
 */
package app.catalog.items

import android.widget.ImageView

private class PrimaryImageViewProvider(private val owner: HomeIconsPresenter) : () -> ImageView {
    override fun invoke(): ImageView = owner.findViewById(owner.previousIconId)
}
