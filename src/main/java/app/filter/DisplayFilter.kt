package app.filter

import app.chooser2.ChooserSection
import app.filter.NavigationContentType as CatalogPresenterHolder
import app.chooser2.PartChooserCategory
import app.configuration2.CategoryFilter
import app.configurator5.InstanceIdList
import app.navigation.BackStackItem
import app.presentation.state.SearchState
import app.android.util.CollectionUtils as HashUtils

/**
 * Handles, cache and display mode for items depending of categories and parents.
 *
 * @param categoryId Optional store ID for categoryId associated to the display mode.
 * @param parentId Optional for parent store ID.
 */
class DisplayFilter(
    @JvmField val displayMode: CatalogPresenterHolder,

    /**
     * ID of section category that make part of cache key. If null, reference "allsectionCategories".
     */
    @JvmField val categoryId: Long? = null,

    /**
     * ID of category that make part of cache key. If null, reference root of section.
     */
    @JvmField val parentId: Long? = null,
    val filter: CategoryFilter? = null,
    /** The configurable targets a CONFIGURABLE_TARGETS filter lists. */
    val targets: InstanceIdList? = null,
) : BackStackItem {
    /**
     * Not part of equals or hashCode, so two filters can be equal with different cached ids.
     */
    var cachedId: Int? = null

    override fun isTransient() = false

    /**
     * Instantiate a filter that displays the given parent category and its top children.
     */
    constructor(sectionId: Long, category: PartChooserCategory) : this(
        displayMode = if (category.hasSubCategories()) {
            // A category with subcategories lists its children; otherwise its items are shown
            // directly.
            CatalogPresenterHolder.CATEGORIES_OF_SECTION
        } else {
            CatalogPresenterHolder.ITEMS
        },
        categoryId = sectionId,
        parentId = category.id,
    )

    /**
     * Returns null when parentId is null, the section cannot be resolved, or the section has no
     * root.
     */
    fun resolveItem(state: SearchState): PartChooserCategory? {
        val previousCatalogParent = parentId ?: return null
        val previousSection: ChooserSection = resolveSection(state) ?: return null
        val root = previousSection.rootItem ?: return null
        return root.findById(previousCatalogParent)
    }

    fun resolveSection(state: SearchState): ChooserSection? {
        // categoryId is used as a position in orderedItems, not as a lookup key; out of range
        // yields null.
        if (categoryId == null) return state.orderedItems.firstOrNull() as ChooserSection?
        return state.orderedItems.getOrNull(categoryId.toInt()) as ChooserSection?
    }

    /**
     * Only displayMode, categoryId and parentId count; filter and cachedId are left out, keeping
     * hashCode consistent with equals.
     */
    override fun hashCode() = 0
        .let { hash -> HashUtils.hash(hash, displayMode) }
        .let { hash -> HashUtils.hash(hash, categoryId) }
        .let { hash -> HashUtils.hash(hash, parentId) }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is DisplayFilter) return false
        if (!HashUtils.equal(displayMode, other.displayMode)) return false
        if (!HashUtils.equal(categoryId, other.categoryId)) return false
        return HashUtils.equal(parentId, other.parentId)
    }
}
