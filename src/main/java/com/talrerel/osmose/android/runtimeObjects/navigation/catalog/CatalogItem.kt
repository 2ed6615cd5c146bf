/*
 * Describes one step of catalog browsing: which list to show (displayMode) and the catalog,
 * company, category, collection or configuration it applies to, kept as a back-stack entry that
 * can be written to a Parcel. The kind of objects listed, itemType, is derived once at
 * construction from the display mode, the category and whether the loaded version data has main
 * categories. Builders live in CatalogItemFactory; the companion forwards to them under the item's
 * name and also holds the lazily read resource values the factory caches.
 */
package com.talrerel.osmose.android.runtimeObjects.navigation.catalog

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.android.util.CollectionUtils
import app.db2.DataAccess
import app.listing.CatalogAction
import app.listing.CatalogItemKind
import app.listing.CatalogListType
import app.navigation.BackStackItem
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.objects.server.Category
import com.talrerel.osmose.core.model.objects.server.Company
import com.talrerel.osmose.core.model.objects.server.FCollection
import com.talrerel.osmose.core.model.objects.server.ParametricConfiguration

@Keep
class CatalogItem(
    /**
     * What to actually display.
     */
    val displayMode: CatalogListType,

    /**
     * The catalog we are browsing into (if not browsing catalogs).
     */
    val catalog: Catalog? = null,

    /**
     * The company owning the browsed catalog (if not browsing catalogs).
     */
    val company: Company? = null,

    /**
     * The category when needed.
     */
    val category: Category? = null,

    /**
     * The currently browsed collection.
     */
    val collection: FCollection? = null,

    val configurationPair: ConfigurationPair? = null,
    val label: String? = null,

    val parametricConfiguration: ParametricConfiguration? = null,
    val endAction: CatalogAction? = null
) : BackStackItem, Parcelable {

    /**
     * Position in the full stack.
     */
    var position: Int? = null

    /**
     * Closely related to [displayMode].
     *
     * @return The kind of item/server object to display.
     */
    val itemType: CatalogItemKind = DataAccess.getVersionData().hasMainCategories().let { hasMainCategories ->
        when (displayMode) {
            // With no category, or one whose id is -1, the top level lists main categories when
            // the version data has them and plain categories otherwise; a category with child
            // items lists furnitures, any other lists its subcategories. For example, a category
            // of id 12 whose hasChildItems() is false gives CATEGORIES.
            CatalogListType.DIRECT_CHILDREN -> when (category?.id() ?: -1L) {
                -1L -> when (hasMainCategories) {
                    true -> CatalogItemKind.MAIN_CATEGORIES
                    false -> CatalogItemKind.CATEGORIES
                }
                else -> if (category!!.hasChildItems()) CatalogItemKind.FURNITURES else CatalogItemKind.CATEGORIES
            }
            // Every product-listing mode shows furnitures whatever the category.
            CatalogListType.COLLECTION, CatalogListType.COLLECTION_FOR_REPLACEMENT, CatalogListType.BOOKMARKS, CatalogListType.ALL_CHILDREN, CatalogListType.SEARCH_RESULTS -> CatalogItemKind.FURNITURES
            CatalogListType.DATASHEET -> CatalogItemKind.CONFIGURATION
            // Unlike DIRECT_CHILDREN, only a null id counts as top level here, and any category,
            // with or without child items, gives CATEGORIES.
            CatalogListType.SPRINGBOARD -> when (category?.id()) {
                null -> when (hasMainCategories) {
                    true -> CatalogItemKind.MAIN_CATEGORIES
                    false -> CatalogItemKind.CATEGORIES
                }
                else -> CatalogItemKind.CATEGORIES
            }
            CatalogListType.CATALOGS, CatalogListType.CATALOGS_FOR_SEARCH -> CatalogItemKind.CATALOGS
            // The when is used as a value, so each new CatalogListType entry must get a branch
            // here or compilation fails.
            CatalogListType.CONTACT_FORM, CatalogListType.PARAMETRIC_DIMENSIONS, CatalogListType.PARAMETRIC_DIMENSIONS_OPTISSIME, CatalogListType.PARAMETRIC_ITEM_COUNT, CatalogListType.PARAMETRIC_ITEM_COUNT_OPTISSIME -> CatalogItemKind.OTHER
        }
    }

    /**
     * Which configuration was selected, if any.
     */
    val configuration: Configuration?
        get() = configurationPair?.configuration
    /**
     * Only items listing catalogs, from the CATALOGS or CATALOGS_FOR_SEARCH modes, report
     * themselves as transient.
     */
    override fun isTransient(): Boolean =
        itemType === CatalogItemKind.CATALOGS

    @Override
    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are reported.
        return 0
    }

    @Override
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Fields are written in constructor order and the creator must read them back in exactly
        // this order; enums are written by name rather than ordinal.
        out.writeString(displayMode.name)
        out.writeSerializable(catalog)
        out.writeSerializable(company)
        out.writeSerializable(category)
        out.writeSerializable(collection)
        // A 0 or 1 marker precedes the nullable pair so the reader knows whether pair data
        // follows; label needs none since writeString accepts null.
        if (configurationPair == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            configurationPair.writeToParcel(out, flags)
        }
        out.writeString(label)
        out.writeSerializable(parametricConfiguration)
        // The end action uses the same marker scheme and is written by its enum name.
        if (endAction == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(endAction.name)
        }
    }

    @Override
    override fun equals(o: Any?): Boolean {
        // Only category, display mode, catalog, company and configuration pair are compared, so
        // two items differing only in collection, label, parametric configuration or end action
        // are equal.
        if (o !is CatalogItem) {
            return false
        }
        val item: CatalogItem = o
        if (!CollectionUtils.equal(category, item.category)) {
            return false
        }
        if (!CollectionUtils.equal(displayMode, item.displayMode)) {
            return false
        }
        if (!CollectionUtils.equal(catalog, item.catalog)) {
            return false
        }
        if (!CollectionUtils.equal(company, item.company)) {
            return false
        }
        return CollectionUtils.equal(configurationPair, item.configurationPair)
    }

    @Override
    override fun hashCode(): Int {
        // Folds in the same five fields that equals compares, so items that compare equal hash
        // alike.
        var code = 0
        code = CollectionUtils.hash(code, category)
        code = CollectionUtils.hash(code, configurationPair)
        code = CollectionUtils.hash(code, displayMode)
        code = CollectionUtils.hash(code, catalog)
        code = CollectionUtils.hash(code, company)
        return code
    }

    /**
     * Information which are needed to restore a configuration.
     */
    class ConfigurationPair(var furnitureId: Long) : Parcelable {
        /**
         * Live configuration held in memory only; the parcel carries just furnitureId.
         */
        var configuration: Configuration? = null

        @Override
        override fun describeContents(): Int {
            return 0
        }

        @Override
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeLong(furnitureId)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ConfigurationPair> = ConfigurationPairCreator()
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CatalogItem> = CatalogItemCreator()
        @JvmField
        val Factory: CatalogItemFactory = CatalogItemFactory

        /** The factory's members under the item's name, as the callers write them. */
        @JvmStatic
        fun createForSearch(): CatalogItem = CatalogItemFactory.createForSearch()

        @JvmStatic
        fun createDatasheet(furniture: com.talrerel.osmose.core.model.objects.server.Furniture, label: String?): CatalogItem =
            CatalogItemFactory.createDatasheet(furniture, label)

        @JvmStatic
        fun createForCatalog(catalog: Catalog, company: Company, searchResults: Boolean = false): CatalogItem =
            CatalogItemFactory.createForCatalog(catalog, company, searchResults)

        @JvmStatic
        fun createForCategory(
            context: android.content.Context,
            item: CatalogItem? = null,
            category: Category,
            mode: app.listing.NavigationMode
        ): CatalogItem = CatalogItemFactory.createForCategory(context, item, category, mode)

        @JvmStatic
        fun observeCategory(activity: androidx.fragment.app.FragmentActivity, categoryId: Long, mode: app.listing.NavigationMode) =
            CatalogItemFactory.observeCategory(activity, categoryId, mode)

        /**
         * Same stream as observeCategory, kept under a second name.
         */
        @JvmStatic
        fun getCategoryObservable(activity: androidx.fragment.app.FragmentActivity, categoryId: Long, mode: app.listing.NavigationMode) =
            CatalogItemFactory.observeCategory(activity, categoryId, mode)

        @JvmStatic
        fun from(activity: androidx.fragment.app.FragmentActivity, reference: String, mode: app.listing.NavigationMode) =
            CatalogItemFactory.from(activity, reference, mode)

        /** The list of all the products. */
        @JvmStatic
        fun createDefault(): CatalogItem = CatalogItemFactory.createAllChildren()

        /** The catalog browsed from its top, as from home. */
        @JvmStatic
        fun create(context: android.content.Context): CatalogItem = CatalogItemFactory.createForHome(context)

        @JvmStatic
        fun copyWithDisplayMode(other: CatalogItem, displayMode: CatalogListType): CatalogItem =
            CatalogItemFactory.copyWithDisplayMode(other, displayMode)

        /**
         * Id of the category which opens the contact form, read from resources on first use.
         */
        internal var categoryIdForFormStart: Long? = null
        /**
         * Separate from the id because the parsed id may itself be null; once true, the resource
         * is not read again.
         */
        internal var categoryIdForFormStartLoaded: Boolean = false
        /**
         * Null means the boolean resource has not been read yet; the factory fills these on first
         * use and keeps them for the life of the process.
         */
        internal var useSpringboardForTopLevel: Boolean? = null
        internal var useSpringboardForHomeShortcuts: Boolean? = null
    }
}
