/*
 * Holds the description screen's views: the recycler and photo are found lazily on first access,
 * and detail rows are built through a DetailsRowFactory whose lifetime follows onCreate and
 * onDestroy. addRow takes a BASIC row from the factory, fills in the label, icon and value, and
 * appends the row's view to the given parent. scrollPhoto shifts the photo as the content scrolls.
 */
package datasheet.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.android.base.ConfiguratorScreen
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.duvivier.R.id as IdResources
import com.talrerel.osmose.android.util.views.TalrerelImageView
import app.merged.TextHelpers
import kotlin.math.min

class DescriptionViewHolder(view: View) : ConfiguratorScreen(view) {

    val rowFactory = DetailsRowFactory()
    /**
     * Each view lookup runs once, on first read of the delegated property, so it needs the root
     * view to be inflated by then.
     */
    private val recyclerLookup = lazy { findView<RecyclerView>(IdResources.fragment_description_recycler) }
    val recycler: RecyclerView by recyclerLookup

    private val photoLookup = lazy { findView<TalrerelImageView>(IdResources.fragment_description_photo) }
    val photo: TalrerelImageView by photoLookup

    /**
     * Exposed as the Lazy itself, so callers decide when the background lookup runs.
     */
    val backgroundLookup = lazy { findView<TalrerelImageView>(IdResources.fragment_description_background) }

    fun recycler(): RecyclerView = recycler

    fun photo(): TalrerelImageView = photo

    override fun onCreate(state: Bundle?) {
        val context = rootView.context
        // rowFactory needs the context before addRow can build rows; onCreate must run first.
        rowFactory.attach(context)
    }

    override fun onDestroy() {
        // Releases what rowFactory set up in onCreate; no rows should be added after this.
        rowFactory.release()
    }

    fun addRow(
        parent: ViewGroup,
        label: String,
        iconResource: Int,
        value: String,
        numericFont: Boolean
    ) {
        val holder = rowFactory.obtainRow(parent, DetailsItemType.BASIC)
        holder.labelView.text = label
        holder.labelView.setDrawableResource(iconResource, 0, 0)

        // The font is read as a string resource: numeric digits use font_numeric, everything else
        // font_general.
        val font = TextHelpers.stringOfView(
            this,
            if (numericFont) R.string.font_numeric else R.string.font_general
        )
        val valueView = holder.valueView
        valueView.setFont(font)
        valueView.text = value
        parent.addView(holder.view)
    }

    // Moves the photo up by half the scrolled distance, never below its resting position
    fun scrollPhoto(delta: Int) {
        if (photo.visibility != View.GONE) {
            val offset = photo.translationY
            // Example: with translationY at -10, a delta of 30 gives -25, while a delta of -60
            // would give 20, which is clamped to 0.
            val range = delta / 2.0f
            photo.translationY = min(offset - range, 0.0f)
        }
    }
}
