/*
 * Looks up the ImageView whose id is the presenter's nextIconId, on every call.
 */
package app.catalog.items

import android.widget.ImageView

private class SecondaryImageViewProvider(private val owner: HomeIconsPresenter) : () -> ImageView {
    override fun invoke(): ImageView = owner.findViewById(owner.nextIconId)
}
