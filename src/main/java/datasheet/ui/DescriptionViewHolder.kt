package datasheet.ui

import android.os.Bundle
import android.support.v4.media.m_2
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.android.base.ConfiguratorScreen
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.duvivier.R.id as IdResources
import com.talrerel.osmose.android.util.views.TalrerelImageView
import kotlin.jvm.internal.k_2
import kotlin.math.min

class DescriptionViewHolder(view: View) : ConfiguratorScreen(view) {

    private val rowMaker = m_2(18)
    /**
     * The recycler and photo are looked up on first access, so the view tree must already be
     * inflated when they are first read.
     */
    private val recyclerLookup = lazy { rootView<RecyclerView>(IdResources.fragment_description_recycler) }
    private val recycler: RecyclerView by recyclerLookup

    private val photoLookup = lazy { rootView<TalrerelImageView>(IdResources.fragment_description_photo) }
    private val photo: TalrerelImageView by photoLookup

    private val backgroundLookup = lazy { rootView<TalrerelImageView>(IdResources.fragment_description_background) }

    fun recycler(): RecyclerView = recycler

    fun photo(): TalrerelImageView = photo

    override fun onCreate(state: Bundle?) {
        val context = rootView.context
        // rowMaker needs the context before addRow can build rows; onCreate must run first.
        rowMaker.r(context)
    }

    override fun onDestroy() {
        // Releases what rowMaker set up in onCreate; no rows should be added after this.
        rowMaker.o()
    }

    fun addRow(
        parent: ViewGroup,
        label: String,
        iconResource: Int,
        value: String,
        numericFont: Boolean
    ) {
        // Each call builds a new BASIC row and appends it, so calling twice with the same label
        // gives two rows.
        val holder = rowMaker.u(parent, DetailsItemType.BASIC)
        holder.label.text = label
        holder.label.setDrawableResource(iconResource, 0, 0)

        // Numeric values use the numeric font string resource, all other values the general one.
        val font = k_2.Y(
            this,
            if (numericFont) R.string.font_numeric else R.string.font_general
        )
        val valueView = holder.value
        valueView.font = font
        valueView.text = value
        parent.addView(holder.view)
    }

    // Moves the photo up by half the scrolled distance, never below its resting position
    fun scrollPhoto(delta: Int) {
        // A gone photo is left untouched, so its offset stays where it was.
        if (photo.visibility != View.GONE) {
            val offset = photo.translationY
            val range = delta / 2.0f
            // Example: offset 0 and delta 40 give -20; a delta of -40 from -10 gives 10, which is
            // clamped to 0.
            photo.translationY = min(offset - range, 0.0f)
        }
    }
}
