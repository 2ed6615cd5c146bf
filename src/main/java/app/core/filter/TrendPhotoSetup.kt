/*
 * Prepares an image holder for a trend slide. It gives the interactive image the trend photo and
 * the point adapter, and registers the fragment controller and the image as listeners of each
 * other. It also sets the image's state drawables and shows the currently selected point.
 * TrendPhotoTeardown later removes the image from the controller's point listeners.
 */
package app.core.filter

import androidx.appcompat.content.res.AppCompatResources
import app.android.base.PressState
import com.talrerel.osmose.android.activities.fragments.home.SlideTrendFragment
import com.talrerel.osmose.android.duvivier.R

// creation of image view in TrendFragment
class TrendPhotoSetup(private val fragment: SlideTrendFragment) :
    (InteractiveImageHolder) -> Unit {
    override fun invoke(itemHolder: InteractiveImageHolder) {
        itemHolder.interactiveImage.setPhoto(fragment.trend.photo()!!)
        itemHolder.interactiveImage.setAdapter(fragment.poiAdapter!!)
        // Listening runs both ways: the controller hears image events here, and the image hears
        // point changes further down.
        itemHolder.interactiveImage.listeners.add(fragment.controller!!)
        val normal = AppCompatResources.getDrawable(itemHolder.context, R.drawable.ic_action_add)
        val pressed = AppCompatResources.getDrawable(itemHolder.context, R.drawable.ic_action_add)
        val activated = AppCompatResources.getDrawable(itemHolder.context, R.drawable.ic_action_add)
        // All three press states use the same add icon, each loaded by its own call and stored at
        // its PressState ordinal; updateStateDrawables then applies them.
        val drawables = itemHolder.interactiveImage.stateDrawables
        drawables[PressState.NORMAL.ordinal] = normal
        drawables[PressState.PRESSED.ordinal] = pressed
        drawables[PressState.ACTIVATED.ordinal] = activated
        itemHolder.interactiveImage.updateStateDrawables()
        val controller = fragment.controller!!
        controller.poiListeners.add(itemHolder.interactiveImage)
        // Syncs the new image with the point that is already selected, which may be null.
        itemHolder.interactiveImage.onPhotoPointSelected(controller.selectedPoi)
    }
}
