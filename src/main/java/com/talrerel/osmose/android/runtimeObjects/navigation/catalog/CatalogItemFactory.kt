/*
 * Builds CatalogItem instances for each way of entering the catalog: search, the full product
 * list, a given catalog, the home screen, a parametric configuration, a category, a furniture
 * datasheet, and category lookups by id or by numeric code. Most builders take the first cached
 * catalog from DataAccess and its company from BookmarkStore. Home and category choices depend on
 * resource values read once and cached in CatalogItem's companion, so later contexts do not change
 * them.
 */
package com.talrerel.osmose.android.runtimeObjects.navigation.catalog

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.db2.DataAccess
import app.listing.CategoryByIdLoader
import app.listing.CategoryToCatalogItem
import app.listing.CatalogAction
import app.listing.CatalogListType
import app.listing.NavigationMode
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.enums.category.ParametricEntryPoint
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.objects.server.Category
import com.talrerel.osmose.core.model.objects.server.Company
import com.talrerel.osmose.core.model.objects.server.Furniture
import db.transaction.BookmarkStore
import io.reactivex.rxjava3.core.Observable as Separation
import io.reactivex.rxjava3.core.Single
import app.merged.AbstractPrimitiveDecoder
import schedulers.ItemExtractor
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers as CartId
import reactive.PreparedData
import parsing.HomeLoadSuccessHandler

object CatalogItemFactory {
    @JvmStatic
    fun createForSearch(): CatalogItem {
        val searchItem: CatalogItem
        val catalog: Catalog? = DataAccess.getCatalogData().getCachedFirstCatalog(true)
        searchItem = if (catalog != null) {
            CatalogItem(CatalogListType.SEARCH_RESULTS, catalog, BookmarkStore.getInstance().findCompany(catalog))
        } else {
            CatalogItem(CatalogListType.CATALOGS_FOR_SEARCH)
        }
        return searchItem
    }

    @JvmStatic
    fun createAllChildren(item: CatalogItem? = null): CatalogItem {
        return if (item != null) {
            // An existing item keeps its catalog, company, category and other fields and only
            // switches to listing all children.
            copyWithDisplayMode(item, CatalogListType.ALL_CHILDREN)
        } else {
            // With no item, a cached first catalog is required; the !! throws if none is cached.
            val catalog: Catalog = DataAccess.getCatalogData().getCachedFirstCatalog(false)!!
            CatalogItem(
                CatalogListType.ALL_CHILDREN, catalog, BookmarkStore.getInstance()
                    .findCompany(catalog)
            )
        }
    }

    @JvmStatic
    fun createForCatalog(catalog: Catalog, company: Company, searchResults: Boolean = false): CatalogItem {
        // Top-level browsing of the given catalog, or search results within it when searchResults
        // is true; no category is set, so a browsing item's itemType is MAIN_CATEGORIES or
        // CATEGORIES.
        return CatalogItem(
            if (searchResults) CatalogListType.SEARCH_RESULTS else CatalogListType.DIRECT_CHILDREN,
            catalog, company
        )
    }

    /**
     * Choose the correct behavior according to the currently loaded data.
     *
     * @param context A context for resources.
     * @return An item to browse from home.
     */
    @JvmStatic
    fun createForHome(context: Context): CatalogItem {
        val hasMainCats: Boolean = DataAccess.getVersionData().hasMainCategories()
        val uniqueCatalog: Catalog? = DataAccess.getCatalogData().getCachedFirstCatalog(true)
        // Springboard applies only when the resource enables it and a first catalog is cached;
        // otherwise the code falls back to direct-children browsing or to the catalog list.
        return if (isSpringboardForTopLevel(context) && uniqueCatalog != null) {
            if (hasMainCats) {
                CatalogItem(
                    CatalogListType.SPRINGBOARD, uniqueCatalog,
                    BookmarkStore.getInstance().findCompany(uniqueCatalog)
                )
            } else {
                // Without main categories the springboard starts at the catalog's primary bound
                // category, or at none when there is no primary binding; either way itemType is
                // CATEGORIES.
                val category: Category? = if (uniqueCatalog.hasPrimaryBinding()) {
                    DataAccess.getCategoryData().findCategory(uniqueCatalog.primaryBinding())
                } else {
                    null
                }
                CatalogItem(
                    CatalogListType.SPRINGBOARD, uniqueCatalog,
                    BookmarkStore.getInstance().findCompany(uniqueCatalog), category
                )
            }
        } else if (hasMainCats) {
            // Main categories without springboard still need a cached catalog; none here raises
            // IllegalArgumentException.
            if (uniqueCatalog == null) {
                throw IllegalArgumentException("Cannot display main categories without a unique catalog")
            }
            CatalogItem(
                CatalogListType.DIRECT_CHILDREN, uniqueCatalog,
                BookmarkStore.getInstance().findCompany(uniqueCatalog)
            )
        } else {
            if (uniqueCatalog != null) {
                CatalogItem(
                    CatalogListType.DIRECT_CHILDREN, uniqueCatalog,
                    BookmarkStore.getInstance().findCompany(uniqueCatalog)
                )
            } else {
                // Nothing cached and no main categories: the list of catalogs is shown, an item
                // whose itemType makes it transient.
                CatalogItem(CatalogListType.CATALOGS)
            }
        }
    }

    @JvmStatic
    fun createForConfiguration(
        catalog: Catalog?,
        company: Company?,
        configuration: Configuration,
        endAction: CatalogAction
    ): CatalogItem {
        // The pair keeps both the furniture id, which is parcelled, and the live configuration,
        // which is not.
        val configurationPair = CatalogItem.ConfigurationPair(configuration.furniture().id())
        configurationPair.configuration = configuration
        return CatalogItem(
            CatalogListType.PARAMETRIC_DIMENSIONS, catalog, company, null,
            null, configurationPair, null, configuration.furniture().parametricConfiguration(), endAction
        )
    }

    @JvmStatic
    fun createForCategory(
        context: Context,
        item: CatalogItem? = null,
        category: Category,
        mode: NavigationMode
    ): CatalogItem {
        var catalog: Catalog? = item?.catalog
        var company: Company? = item?.company
        // The given item's catalog and company are reused only when both are present; otherwise
        // both come from the category, and a category without a catalog raises
        // IllegalArgumentException.
        if (catalog == null || company == null) {
            catalog = category.catalog()
                ?: throw IllegalArgumentException("Cannot find catalog for the given category")
            company = BookmarkStore.getInstance().findCompany(catalog)
        }
        // BookmarkStore may find no company for the catalog, which also raises
        // IllegalArgumentException.
        if (company == null) {
            throw IllegalArgumentException("Cannot find company for the given category")
        }

        // Categories needing parametric data bypass the generic display options.
        if (category.parametricEntryPoint().needsParametricData()) {
            val displayMode: CatalogListType
            // Only OPTIMUM_V1 and OPTIMUM_OPTISSIME map to a display mode; any other entry point
            // that needs parametric data raises IllegalArgumentException.
            displayMode = when (category.parametricEntryPoint()) {
                ParametricEntryPoint.OPTIMUM_V1 -> CatalogListType.PARAMETRIC_DIMENSIONS
                ParametricEntryPoint.OPTIMUM_OPTISSIME -> CatalogListType.PARAMETRIC_DIMENSIONS_OPTISSIME
                else -> throw IllegalArgumentException("Cannot choose parametric display mode for " + category.parametricEntryPoint())
            }
            // Parametric and contact-form items take the catalog from the category itself, not the
            // one resolved above, and the parametric configuration from that catalog.
            return CatalogItem(
                displayMode, category.catalog(), company, category,
                null, null, null, category.catalog().parametricConfiguration(), CatalogAction.DISPLAY_CATEGORY
            )
        } else if (CatalogItem.categoryIdForFormStartLoaded) {
            // Later calls compare against the cached id without reading resources again; a null
            // cached id never matches.
            if (CatalogItem.categoryIdForFormStart != null && CatalogItem.categoryIdForFormStart == category.id()) {
                return CatalogItem(
                    CatalogListType.CONTACT_FORM, category.catalog(), company,
                    category
                )
            }
            // Otherwise continue below.
        } else {
            // On the first call the flavor string goes through parseLongOrNull and its possibly
            // null result is cached with the loaded flag. For example, if it yields 42, a category
            // with id 42 opens the contact form.
            CatalogItem.categoryIdForFormStart = HomeLoadSuccessHandler.parseLongOrNull(
                app.fragments.getFlavorString(
                    context,
                    R.string.category_id_for_form_start
                )
            )
            CatalogItem.categoryIdForFormStartLoaded = true
            if (CatalogItem.categoryIdForFormStart != null
                && CatalogItem.categoryIdForFormStart == category.id()
            ) {
                return CatalogItem(
                    CatalogListType.CONTACT_FORM, category.catalog(), company,
                    category
                )
            }
        }
        val type: CatalogListType
        // Any category not caught above is browsed by mode: home shortcuts use the springboard
        // when its resource enables it, every other mode lists direct children.
        type = when (mode) {
            NavigationMode.HOME_MENU, NavigationMode.CLASSIC, NavigationMode.EXTERNAL -> CatalogListType.DIRECT_CHILDREN
            NavigationMode.HOME_SHORTCUT -> if (isSpringboardForHomeShortcuts(context)) CatalogListType.SPRINGBOARD else CatalogListType.DIRECT_CHILDREN
        }
        return CatalogItem(type, catalog, company, category)
    }

    @JvmStatic
    fun createDatasheet(furniture: Furniture, label: String?): CatalogItem {
        // The datasheet needs a company for the furniture's catalog, and the !! throws otherwise;
        // the pair holds only the furniture id, with no configuration yet.
        return CatalogItem(
            CatalogListType.DATASHEET, furniture.catalog(),
            BookmarkStore.getInstance().findCompany(furniture.catalog())!!,
            null, null, CatalogItem.ConfigurationPair(furniture.id()),
            label
        )
    }

    @JvmStatic
    fun observeCategory(activity: FragmentActivity, categoryId: Long, mode: NavigationMode): Separation<CatalogItem> {
        // The id is mapped to its category by CategoryByIdLoader and then to an item by
        // CategoryToCatalogItem, with the work subscribed on ItemExtractor.background and results
        // delivered on the Android main thread.
        return PreparedData.of(categoryId).map(CategoryByIdLoader(categoryId))
            .map(CategoryToCatalogItem(activity, mode))
            .subscribeOn(ItemExtractor.background).observeOn(CartId.mainThread())
    }

    /** The item of the category with the given reference, looked up when subscribed. */
    @JvmStatic
    fun from(activity: FragmentActivity, reference: String, mode: NavigationMode): Single<CatalogItem> =
        Single.fromCallable { DataAccess.getCategoryData().findCategoryByCode(reference.toLong())!! }
            .map(CategoryToCatalogItem(activity, mode))

    @JvmStatic
    fun isSpringboardForTopLevel(context: Context): Boolean {
        // Read from resources on the first call and cached in the companion; later calls ignore
        // the context and return the cached value.
        var useSpringboard = CatalogItem.useSpringboardForTopLevel
        if (useSpringboard == null) {
            useSpringboard = context.getResources().getBoolean(R.bool.use_springboard_for_top_level)
            CatalogItem.useSpringboardForTopLevel = useSpringboard
        }
        return useSpringboard
    }

    /**
     * Same lazy caching as the top-level flag, for the home shortcut resource.
     */
    private fun isSpringboardForHomeShortcuts(context: Context): Boolean {
        var useSpringboard = CatalogItem.useSpringboardForHomeShortcuts
        if (useSpringboard == null) {
            useSpringboard = context.getResources().getBoolean(R.bool.use_springboard_for_home_shortcuts)
            CatalogItem.useSpringboardForHomeShortcuts = useSpringboard
        }
        return useSpringboard
    }

    @JvmStatic
    fun copyWithDisplayMode(other: CatalogItem, displayMode: CatalogListType): CatalogItem {
        // All constructor fields are passed through, so the copy shares the same mutable
        // ConfigurationPair instance; position is not copied and itemType is recomputed for the
        // new mode.
        return CatalogItem(
            displayMode, other.catalog, other.company, other.category,
            other.collection, other.configurationPair, other.label,
            other.parametricConfiguration, other.endAction
        )
    }
}
