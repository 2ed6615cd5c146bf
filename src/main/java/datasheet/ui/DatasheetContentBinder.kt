/*
 * Fills the datasheet screen from the presenter's current state. It stores the configuration on
 * the catalog item, refreshes fragments and analytics, rebuilds the description list and shows or
 * hides the header photo. While the list is not visible, it also plays the entry animations. It
 * needs the fragment's presenter, controller, item, adapter and configuration, and does nothing if
 * any of them is null.
 */
package datasheet.ui

import adapteritems.ListItem
import android.view.View
import android.view.animation.OvershootInterpolator
import app.launch.AnimationMode
import app.launch.PhotoStyleUtils
import app.launch.TransitionType
import app.launch.ViewAnimator
import analytics2.AnalyticsFeature
import analytics2.AnalyticsRegistry
import com.bumptech.glide.Glide
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.datasheet.DatasheetFragment
import com.talrerel.osmose.android.adapters.DescriptionItem
import com.talrerel.osmose.android.duvivier.R

internal class DatasheetContentBinder(
    private val fragment: DatasheetFragment,
) : (DescriptionViewHolder) -> Unit {
    override fun invoke(holder: DescriptionViewHolder) {
        // Each of these early returns leaves the bind before anything is written, so no state
        // changes when a source is null.
        val presenter = fragment.presenter ?: return
        val controller = fragment.catalogController ?: return
        val item = fragment.catalogItem ?: return
        val entry = item.configurationPair ?: return
        val adapter = fragment.adapter ?: return
        val state = presenter.datasheetState
        val config = state.configuration ?: return
        // The configuration is assigned before controller.updateFragments() so that call runs with
        // the new configuration in place.
        entry.configuration = config
        controller.updateFragments()

        AnalyticsRegistry.getProductTracker().trackFurnitureEvent(
            AnalyticsFeature.DATASHEET,
            config.furniture(),
            false, false,
        )
        fragment.refreshView()

        // Tabs
        adapter.postItems(
            ArrayList<ListItem>().apply {
                // There is one item per tab, in state order, and a null tab throws at the !!.
                state.descriptionTabs.forEach { add(DescriptionItem(adapter, it!!)) }
                // The two extra items are added only when at least one tab exists; with no tabs an
                // empty list is posted.
                if (isNotEmpty()) {
                    val hasPhoto = state.showPhoto
                    val resources = holder.resources
                    add(
                        element = DescriptionItem(
                            adapter,
                            false,
                            if (hasPhoto) {
                                // With a photo, the first extra item uses the fixed top-margin
                                // dimension. Without one, it adds the activity's action bar margin
                                // to the spacer dimension, so fragment.host must be a BaseActivity
                                // or the cast throws.
                                resources.getDimensionPixelOffset(R.dimen.furniture_description_top_margin)
                            } else {
                                (fragment.host as BaseActivity).getActionBarMarginPx() + resources.getDimensionPixelOffset(
                                    R.dimen.furniture_description_items_spacer,
                                )
                            },
                        ),
                    )
                    add(
                        element = DescriptionItem(
                            adapter,
                            true,
                            resources.getDimensionPixelOffset(R.dimen.furniture_description_bottom_margin),
                        ),
                    )
                }
            },
        )

        // Header
        if (state.showPhoto) {
            holder.photo.visibility = View.VISIBLE
            holder.photo.set(
                PhotoStyleUtils.asThumbnail(
                    Glide.with(fragment)
                        .load(config.furniture().mainPhoto())
                        .apply(DatasheetFragment.REQUEST_OPTIONS),
                ),
            )
        } else {
            holder.photo.visibility = View.GONE
        }
        // This view is hidden in both branches, whether or not a photo is shown.
        holder.backgroundLookup.value.visibility = View.GONE

        // Animating the content
        if (holder.recycler.visibility != View.VISIBLE) {
            val animations = ViewAnimator.Companion
            val backStack = controller.catalogData.backStack
            // A null back stack counts as not nested, so it gets the longer delays.
            val isNested = backStack != null && !backStack.isRootOnly
            // Nested screens use start delays of 200 and 400 instead of 300 and 500, so the photo
            // always starts 200 after the list begins sliding.
            val delay = if (isNested) 200 else 300
            val photoDelay = if (isNested) 400 else 500
            val duration = 450L
            // Moving the list out instantly so that it can slide back in
            animations.createAnimation(
                holder.recycler,
                TransitionType.TO_THE_BOTTOM,
            ).apply { setMode(AnimationMode.INSTANT) }.start()
            // Resetting the photo
            animations.createAnimation(
                holder.photo,
                TransitionType.ALPHA_OUT,
            ).apply { mode = AnimationMode.INSTANT }.start()
            // Animating the view
            animations.createAnimation(holder.recycler, TransitionType.FROM_SIDE_VERTICAL).apply {
                startDelay = delay.toLong()
                interpolator = OvershootInterpolator(0.5f)
                this.duration = duration
            }.start()
            // Showing the new photo
            animations.createAnimation(holder.photo, TransitionType.ALPHA_IN).apply {
                startDelay = photoDelay.toLong()
                this.duration = duration
            }.start()
        }
    }
}
