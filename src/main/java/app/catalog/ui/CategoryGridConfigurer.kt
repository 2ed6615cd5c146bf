/*
 * Configures the category grid recycler. It sets the empty-state text, builds a grid through
 * RecyclerConfigurator with span count, spacing, data listener, header view types and header view,
 * and registers the helper for cleanup before attaching it. Finally it sets the recycler's side
 * padding and fixed size and applies an alpha-out transition in instant mode.
 */
package app.catalog.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.launch.AnimationMode
import app.launch.TransitionType
import app.launch.ViewAnimator
import app.listing.CatalogItemKind
import app.recycler.RecyclerConfigurator
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryGridFragment
import com.talrerel.osmose.android.duvivier.R

class CategoryGridConfigurer(val view: View, val fragment: CatalogCategoryGridFragment) :
    (CatalogRecyclerHolder) -> Unit {

    override fun invoke(holder: CatalogRecyclerHolder) {
        val emptyView = view.findViewById<TextView>(android.R.id.empty)
        // MAIN_CATEGORIES gets the no-catalog message and every other kind gets the
        // no-category-content message; catalogItem!! throws if the item is null.
        emptyView.setText(
            fragment.getString(
            if ((fragment.catalogItem!!.itemType == CatalogItemKind.MAIN_CATEGORIES))
                R.string.no_catalog
            else
                R.string.no_category_content
            )
        )
        // One margin value serves both as item spacing and as the recycler's left and right
        // padding below.
        val margins = holder.resources.getDimensionPixelOffset(R.dimen.category_recyclers_itemsmargin)
        // The last argument is 1 when the springboard mode is off, 0 otherwise
        val recyclerHelper = RecyclerConfigurator.createGridRecycler(
            holder.recycler, fragment.adapter!!, if (!fragment.isSpringboardEnabled()) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL
        )
        recyclerHelper.setSpanCount(CatalogCategoryGridFragment.getColumnCount(fragment))
        recyclerHelper.addSpacing(margins)
        recyclerHelper.setDataListener(fragment)
        // The two header layouts, one with a photo and one without, are registered as extra view
        // types.
        recyclerHelper.addViewTypes(R.layout.item_category_header, R.layout.item_category_header_withphoto)
        recyclerHelper.headerView = emptyView
        // The helper joins the fragment's cleanups before attach, so the fragment can release it
        // later.
        fragment.cleanups.add(recyclerHelper)
        recyclerHelper.attach()
        holder.recycler
            .setPadding(margins, 0, margins, 0)
        holder.recycler
            .setHasFixedSize(true)
        val animator = ViewAnimator.Companion
            .createAnimation(holder.recycler, TransitionType.ALPHA_OUT)
        // INSTANT mode applies the alpha-out transition at once instead of animating it.
        animator.setMode(AnimationMode.INSTANT)
        animator.start()
    }

}
