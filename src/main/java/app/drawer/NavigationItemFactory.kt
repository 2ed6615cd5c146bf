/*
 * Drawer list item that wraps one menu item and binds it into a DrawerItemViewHolder. The title
 * view gets the menu item's icon, its localized title and the medium text size. A badge beside it
 * shows the stored store-feedback decline count, but only for the web-link entry and only while
 * the owning drawer's showDeclineCount flag is on. In every other case, and whenever the stored
 * count is not positive, the badge is hidden.
 */
package app.drawer

import android.util.TypedValue
import android.view.View
import adapteritems.ContentItem
import listadapter.ItemAdapter
import app.configuration.PreferenceKey
import app.db2.DataAccess
import app.menu.MenuItem2
import app.menu.NavigationItem
import com.talrerel.osmose.android.duvivier.R
import app.ui.holder.BaseItemHolder
import app.merged.TextHelpers

class NavigationItemFactory : ContentItem<MenuItem2> {
    /**
     * Kept only so binding can read the drawer's decline-count flag.
     */
    private val drawer: NavigationDrawer

    constructor(drawer: NavigationDrawer, displayMode: Int) : super(false, displayMode) {
        this.drawer = drawer
    }

    constructor(drawer: NavigationDrawer, navigationItem: MenuItem2) : super(navigationItem) {
        this.drawer = drawer
    }

    override fun getLayoutResInternal(): Int {
        return R.layout.item_drawer_list
    }

    override fun createViewHolderInternal(adapter: ItemAdapter, itemView: View): BaseItemHolder {
        // The last holder argument is false for content rows and true in
        // createEmptyViewHolderInternal below.
        return DrawerItemViewHolder(itemView, adapter, false)
    }

    override fun createEmptyViewHolderInternal(adapter: ItemAdapter, itemView: View): BaseItemHolder {
        return DrawerItemViewHolder(itemView, adapter, true)
    }

    /**
     * The holder must be a DrawerItemViewHolder, or the cast throws.
     */
    override fun bindViewHolderInternal(adapter: ItemAdapter, holder: BaseItemHolder, position: Int, payloads: List<Any>) {
        val viewHolder = holder as DrawerItemViewHolder
        // Binding requires a wrapped menu item; without one the !! throws.
        val navigationItem = this.content!!
        val title = viewHolder.tag
        if (title != null) {
            title.setDrawableResource(navigationItem.iconRes, 0, 0)
            val context = title.context
            title.text = TextHelpers.stringOf(context, navigationItem.titleRes, *arrayOf<Any>())
            // The size is in pixels, matching the pixel value that getDimension returns.
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, title.resources.getDimension(R.dimen.text_medium))
        }
        val tag = viewHolder.tagForInchCm
        if (tag != null) {
            // With the flag on and a WEB_LINK entry whose stored count is 3, the badge reads 3;
            // any other entry type yields 0 and no preference read.
            val count = if (NavigationDrawer.isDeclineCountShown(this.drawer) && navigationItem.type == NavigationItem.WEB_LINK) {
                DataAccess.getPreferencesData().getInt(PreferenceKey.STORE_FEEDBACK_DECLINE_COUNT)
            } else {
                0
            }
            // Zero or a negative stored value hides the badge with GONE, so it takes no layout
            // space.
            if (count > 0) {
                tag.text = count.toString()
                tag.visibility = View.VISIBLE
            } else {
                tag.visibility = View.GONE
            }
        }
    }
}
