/*
 * Wraps two databases: the cache of server content (CacheDatabase) and the local OsmoseDatabase of
 * user data. It exposes them as a ProjectStore and routes look-ups to their tables. Bookmarks and
 * cart come from the local store by TableKind; endpoint caches and companies come from the cache
 * store by ApiEndpointType. The companion keeps the single shared instance in current, which
 * BookmarkRepository.open sets; every static getter reads it with !!, so open has to run first.
 */
package db.transaction

import app.api3.ApiEndpointType
import app.api3.CacheDatabase
import app.api3.CacheStatus
import app.cache.CacheTable
import app.cache.CompaniesCache
import app.configurator3.RequirementLevel
import app.database2.BookmarksTable
import app.database2.CartTable
import app.database2.OsmoseDatabase
import app.database2.TableKind
import app.db2.RowCursor
import app.android.util.Pair2
import app.ui.context.ProjectStore
import app.ui.context.ScreenContext
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.objects.server.Company
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.core.Completable
import app.db2.DataAccess
import com.talrerel.osmose.core.model.objects.server.Furniture

/**
 * The app's two databases: the cache of the server's content and the local store of the user's
 * data (bookmarks, cart, projects ...), with the look-ups that screens make across them.
 */
open class BookmarkStore(
    @JvmField val cacheStore: CacheDatabase,
    @JvmField val localStore: OsmoseDatabase,
) : ProjectStore {

    /**
     * For the ProjectStore, the cache side is the cache database itself.
     */
    override fun getCacheDatabase(): CacheDatabase = cacheStore

    /**
     * The local database also serves as the screen context.
     */
    override fun getScreenContext(): ScreenContext = localStore

    fun toTracker(): OsmoseDatabase = localStore

    /**
     * Looks up the cache table that belongs to an endpoint type in the cache database.
     */
    fun getCache(type: ApiEndpointType): CacheTable<*> = cacheStore.getCache(type)

    /** Whether the content is downloaded, outdated or missing for the given requirement. */
    fun getStatus(mode: RequirementLevel, checkJson: Boolean): CacheStatus = cacheStore.getDownloadStatus(mode, checkJson)

    /**
     * Empties the cache of the server's content: every table when global, else only the table of
     * the given endpoint (none when it is null); onDone runs once they are emptied.
     */
    fun clear(global: Boolean, provider: ApiEndpointType?, onDone: () -> Unit) {
        if (global) {
            // Walks every ApiEndpointType in declaration order, clearing each type's table.
            ApiEndpointType.values().forEach { getCache(it).clear() }
        } else if (provider != null) {
            getCache(provider).clear()
        }
        // Runs synchronously on the calling thread, after the clears, and also when global is
        // false and provider is null.
        onDone()
    }

    /**
     * The cast throws ClassCastException if the local store holds another table type under this
     * kind; cart below casts the same way.
     */
    fun bookmarks(): BookmarksTable = localStore.getStorage(TableKind.BOOKMARKS) as BookmarksTable

    fun cart(): CartTable = localStore.getStorage(TableKind.CART) as CartTable

    fun isBookmarked(furnitureId: Long): Boolean = bookmarks().containsFurniture(furnitureId)

    /** Emits every bookmarked furniture, then completes. */
    fun emitBookmarks(emitter: FlowableEmitter<Furniture>) {
        // The ids are read once, when this is called; the furniture data is then asked for exactly
        // that set.
        val ids = bookmarks().furnitureIds()
        // With no bookmarks, the furniture data is not queried and the emitter just completes.
        if (ids.isNotEmpty()) {
            // The emitter is widened to Any so it can be handed to the furniture data's
            // forEachFurniture.
            @Suppress("UNCHECKED_CAST")
            DataAccess.getFurnitureData().forEachFurniture(ids, emitter as FlowableEmitter<Any>)
        }
        // onComplete is called right after forEachFurniture returns, whether or not there were
        // ids.
        emitter.onComplete()
    }

    fun contains(furnitureId: Long): Boolean = isBookmarked(furnitureId)

    /** Deletes every cart row (the cart's ids are read now). */
    fun observeChanges(): Completable = cart().getCartItemIds()

    /** Empties the cart. */
    fun removeAll(): Completable = observeChanges()

    /**
     * Cast to CompaniesCache. It throws ClassCastException if the companies endpoint's table is of
     * another type.
     */
    fun companies(): CompaniesCache = cacheStore.getCache(ApiEndpointType.COMPANIES) as CompaniesCache

    /**
     * Null when the companies cache finds no company for the catalog; companyOf gives the same
     * result.
     */
    fun findCompany(catalog: Catalog): Company? = companies().findCompany(catalog)

    fun companyOf(catalog: Catalog): Company? = findCompany(catalog)

    /** The company row (id, name) of the item that the pair names by table and id. */
    fun query(item: Pair2<String, Long>): RowCursor = companies().buildCompanyQuery(item)

    /**
     * Every getter here reads current through getInstance, so each throws until
     * BookmarkRepository.open has set it.
     */
    companion object {
        @JvmField
        val companion: Companion = this

        /** Set once the databases are open (see BookmarkRepository.open). */
        @JvmStatic
        var current: BookmarkRepository? = null

        // Throws a NullPointerException through !! while current is null.
        @JvmStatic
        fun getInstance(): BookmarkStore = current!!

        @JvmStatic
        fun instance(): BookmarkStore = getInstance()

        @JvmStatic
        fun get(): BookmarkStore = getInstance()

        @JvmStatic
        fun database(): CacheDatabase = getInstance().cacheStore

        @JvmStatic
        fun repository(): CartTable = getInstance().cart()

        @JvmStatic
        fun getCompaniesCache(): CompaniesCache = getInstance().companies()
    }
}
