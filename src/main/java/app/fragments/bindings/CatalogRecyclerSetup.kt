/*
 * Sets the holder's content recycler up as a linear list over the fragment's adapter, spaced by
 * the catalog item margin. The configurator is registered in the fragment's cleanups and then
 * attached.
 */
package app.fragments.bindings

import androidx.recyclerview.widget.RecyclerView
import app.recycler.RecyclerConfigurator
import com.talrerel.osmose.android.activities.fragments.CatalogListFragment
import com.talrerel.osmose.android.duvivier.R.dimen as DimensionResources

internal class CatalogRecyclerSetup(
    private val fragment: CatalogListFragment,
) : (SingleLazyViewHolder) -> Unit {
    override fun invoke(holder: SingleLazyViewHolder) {
        holder.content.value.let {
            it.setHasFixedSize(true)
            // Orientation is horizontal when the catalog is editable and vertical otherwise; the
            // adapter must already be set, or the double bang throws.
            val configurator = RecyclerConfigurator.createLinearRecycler(
                it,
                fragment.adapter!!,
                if (fragment.isCatalogEditable) {
                    RecyclerView.HORIZONTAL
                } else {
                    RecyclerView.VERTICAL
                },
            )
            configurator.addSpacing(
                holder.resources
                    .getDimensionPixelOffset(DimensionResources.catalog_recyclers_itemsmargin),
            )
            fragment.cleanups.add(configurator)
            configurator.attach()
        }
    }
}
