/*
 * Removes the holder's image from the controller's point listeners, undoing what TrendPhotoSetup
 * added, and does nothing when the fragment no longer has a controller.
 */
package app.core.filter

import com.talrerel.osmose.android.activities.fragments.home.SlideTrendFragment

// release of image view in TrendFragment
class TrendPhotoTeardown(private val fragment: SlideTrendFragment) :
    (InteractiveImageHolder) -> Unit {
    override fun invoke(itemHolder: InteractiveImageHolder) {
        if (null !== fragment.controller) {
            fragment.controller!!.poiListeners.remove(itemHolder.interactiveImage)
        }
    }
}
