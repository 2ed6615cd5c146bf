/*
 * Describes navigation drawer entries as immutable, serializable values, built by a companion
 * factory that picks each entry's icon, title and checked flag from its NavigationItem. The
 * companion's type-keyed map serves lookups, but create never adds to it, so find only returns
 * items that callers have stored there first.
 */
package app.menu

import com.talrerel.osmose.android.duvivier.R
import java.io.Serializable

/**
 * Private, so items come only from create and their icon and title always match their type.
 */
class MenuItem2 private constructor(
    val type: NavigationItem,
    val order: Int,
    val iconRes: Int,
    val titleRes: Int,
    val checked: Boolean
) : Serializable, Comparable<MenuItem2> {
    
    companion object MenuFactory {
        private val byType = HashMap<NavigationItem, MenuItem2>()
        
        /**
         * Returns null for a type that has not been stored in the map.
         */
        fun find(itemType: NavigationItem): MenuItem2? {
            return byType[itemType]
        }

        /** The drawer's items by type; DrawerManager fills it when it builds the menu. */
        @JvmStatic
        fun getByType(): HashMap<NavigationItem, MenuItem2> = byType
        
        /**
         * eligible only sets checked for CATALOG, BOOKMARKS, PROJECTS and SEARCH;
         * OPEN_MINICONFIG_PROJECT is always checked and every other type is unchecked. With no
         * else branch, each new NavigationItem value needs its own case here.
         */
        fun create(type: NavigationItem, order: Int, eligible: Boolean): MenuItem2 {
            return when (type) {
                NavigationItem.CATALOG -> MenuItem2(
                    type, order, R.drawable.ic_action_catalog, R.string.catalog, eligible
                )
                NavigationItem.BOOKMARKS -> MenuItem2(
                    type, order, R.drawable.ic_action_bookmarks, R.string.favorite, eligible
                )
                NavigationItem.PROJECTS -> MenuItem2(
                    type, order, R.drawable.ic_action_save, R.string.projects, eligible
                )
                NavigationItem.SEARCH -> MenuItem2(
                    type, order, R.drawable.ic_action_search, R.string.search, eligible
                )
                NavigationItem.OPEN_MINICONFIG_PROJECT -> MenuItem2(
                    type, order, R.drawable.ic_action_open_project, R.string.open_project, true
                )
                NavigationItem.HOME -> MenuItem2(
                    type, order, R.drawable.ic_action_home, R.string.home, false
                )
                NavigationItem.CART -> MenuItem2(
                    type, order, R.drawable.ic_action_cart, R.string.cart, false
                )
                NavigationItem.SETTINGS -> MenuItem2(
                    type, order, R.drawable.ic_action_settings, R.string.parameters, false
                )
                NavigationItem.YOUR_FEEDBACK -> MenuItem2(
                    type, order, R.drawable.ic_action_your_feedback, R.string.your_feedback, false
                )
                NavigationItem.WEB_LINK -> MenuItem2(
                    type, order, R.drawable.ic_action_website_main, R.string.website_in_menu, false
                )
                NavigationItem.STORE_SHARE -> MenuItem2(
                    type, order, R.drawable.ic_action_store_share, R.string.share_rate, false
                )
            }
        }
    }
    
    /**
     * Compares only order, so sorting lists items by ascending order, and two items with the same
     * order compare as 0 even when they differ.
     */
    override fun compareTo(other: MenuItem2): Int {
        return order.compareTo(other.order)
    }
    
    override fun equals(other: Any?): Boolean {
        if (other !is MenuItem2) return false
        return type == other.type &&
            iconRes == other.iconRes &&
            titleRes == other.titleRes &&
            checked == other.checked &&
            order == other.order
    }
    
    /**
     * Folds the same five fields that equals compares, so equal items hash alike.
     */
    override fun hashCode(): Int =
        (((order * 31 + type.hashCode()) * 31 + iconRes) * 31 + titleRes) * 31 + if (checked) 1 else 0
}
