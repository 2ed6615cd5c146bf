package app.db2

import app.capture.CaptureRepository
import app.configuration.ConfigurationLoader
import app.configuration.DatabaseAccess
import app.configuration.LocalTagDao
import app.configuration.PreferencesData
import app.configuration.ProjectLocalStore
import app.loader.AccessoryLoader
import app.loader.AssemblyThemeLoader
import app.loader.CatalogCache
import app.loader.CategoryData
import app.loader.DocumentData
import app.loader.FurnitureData
import app.loader.OptionCandidateLoader
import app.loader.ShadeData
import app.loader.StructureData
import app.loader.TagAttacher
import app.loader.ThemeData
import app.loader.UserInfoData
import app.loader.VersionData
import app.ui.context.ProjectStore
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.objects.server.Version

/**
 * Holds at most one data object per TableName, created lazily through that table's creator and
 * then reused for the life of this layer.
 */
class DataLayer(val source: ProjectStore, val storage: Storage) {

    /** The project store, under the field name the Java data objects read. */
    @JvmField
    val projectStore: ProjectStore = source

    /**
     * Static shortcuts that route every call through the shared instance.
     */
    companion object {

        /**
         * Must be assigned before any companion getter runs; each one dereferences it with !! and
         * throws NullPointerException while it is null.
         */
        @get:JvmName("currentInstance")
        @set:JvmName("setCurrentInstance")
        var instance : DataLayer? = null

        @JvmStatic
        fun getInstance() : DataLayer? = instance

        fun getAccessoryData() : AccessoryLoader {
            return instance!!.getAccessoryData()
        }

        fun getAnalyticsData() : DatabaseAccess {
            // The cast throws ClassCastException unless the ANALYTICS creator returns a
            // DatabaseAccess; every typed getter here depends on its table's creator matching the
            // cast type.
            return instance!!.getData(TableName.ANALYTICS) as DatabaseAccess
        }

        fun getCatalogData() : CatalogCache {
            return instance!!.getCatalogData()
        }

        /** The catalog data, under the property names the Kotlin callers read. */
        @get:JvmName("catalogData")
        val catalogData: CatalogCache
            get() = getCatalogData()

        val catalogCache: CatalogCache
            get() = getCatalogData()

        val dressingThemeCache: ThemeData
            get() = getDressingThemeData()

        val assemblyThemeCache: AssemblyThemeLoader
            get() = instance!!.getAssemblyThemeData()

        val categoryData: CategoryData
            @JvmName("categoryData") get() = getCategoryData()

        /** The shared object cache: a registered object gets its documents attached. */
        val objectCache: DocumentData
            get() = getDocumentData()

        /** Told of each catalog built from the cache, which it keeps in the catalog data's memory. */
        fun catalogListener(): CatalogCreationListener =
            CatalogCreationListener { catalog -> getCatalogData().catalogs[catalog.id] = catalog }

        fun getCategoryData() : CategoryData {
            return instance!!.getData(TableName.CATEGORIES) as CategoryData
        }

        fun getConfigurationData() : ConfigurationLoader {
            return instance!!.getConfigurationData()
        }

        fun getDocumentData() : DocumentData {
            return instance!!.getDocumentData()
        }

        fun getDressingThemeData() : ThemeData {
            return instance!!.getDressingThemeData()
        }

        fun getEnvironmentData() : CaptureRepository {
            return instance!!.getData(TableName.ENVIRONMENTS) as CaptureRepository
        }

        fun getFurnitureData() : FurnitureData {
            return instance!!.getFurnitureData()
        }

        fun getPreferencesData() : PreferencesData {
            return instance!!.getData(TableName.PREFERENCES) as PreferencesData
        }

        fun getProjectData() : ProjectLocalStore {
            return instance!!.getData(TableName.PROJECTS) as ProjectLocalStore
        }

        fun getShadeData() : ShadeData {
            return instance!!.getShadeData()
        }

        /** The user infos data, under the property name the Kotlin callers read. */
        @get:JvmName("userInfosData")
        val userInfosData: UserInfoData
            get() = getUserInfosData()

        fun getUserInfosData() : UserInfoData {
            return instance!!.getData(TableName.USER_INFOS) as UserInfoData
        }

        fun getVersionData() : VersionData {
            return instance!!.getData(TableName.VERSION) as VersionData
        }
    }

    /**
     * Cache keyed by table; an entry is written once and never replaced or removed here.
     */
    private val dataByType = HashMap<TableName, BaseData>()
    private val dataAccessor = InstanceWrapper(this)

    // Creates the data of a type on first request and caches it
    fun getData(dataLayerType : TableName) : BaseData? {
        // A miss runs the creator, which receives this layer and may itself request other tables
        // before its own result is stored.
        var data = dataByType[dataLayerType]
        if(data == null) {
            data = (dataLayerType.creator as (DataLayer) -> BaseData).invoke(this)
            // Stored only after the creator returns, so repeated requests for one table get the
            // same object.
            dataByType[dataLayerType] = data
        }
        // Declared nullable, but after the miss branch the creator's non-null result is returned.
        return data
    }

    /** The data object of a table, under the name the cache tables release it by. */
    fun layerFor(dataLayerType: TableName): BaseData = getData(dataLayerType)!!

    /** The downloaded version's settings. */
    fun getVersion(): Version = (getData(TableName.VERSION) as VersionData).getVersion()

    /** The cache database the layer's data objects read from. */
    fun cacheDatabase(): Storage = storage

    fun getAccessoryData(): AccessoryLoader {
        return getData(TableName.ACCESSORIES) as AccessoryLoader
    }

    fun getAssemblyThemeData() : AssemblyThemeLoader {
        return getData(TableName.ASSEMBLY_THEMES) as AssemblyThemeLoader
    }

    fun getCatalogData() : CatalogCache {
        return getData(TableName.CATALOGS) as CatalogCache
    }


    fun getConfigurationData(): ConfigurationLoader {
        return getData(TableName.CONFIGURATIONS) as ConfigurationLoader
    }

    fun getDocumentData(): DocumentData {
        return getData(TableName.DOCUMENTS) as DocumentData
    }

    fun getDressingThemeData() : ThemeData {
        return getData(TableName.DRESSING_THEMES) as ThemeData
    }

    fun getFurnitureData() : FurnitureData {
        return getData(TableName.FURNITURES) as FurnitureData
    }

    fun getLocalTagData() : LocalTagDao {
        return getData(TableName.LOCAL_TAGS) as LocalTagDao
    }

    fun getOptionData() : OptionCandidateLoader {
        return getData(TableName.OPTIONS) as OptionCandidateLoader
    }

    fun getShadeData() : ShadeData {
        return getData(TableName.SHADES) as ShadeData
    }


    fun getStructureData() : StructureData {
        return getData(TableName.STRUCTURES) as StructureData
    }

    fun getTagData() : TagAttacher {
        return getData(TableName.TAGS) as TagAttacher
    }

    /**
     * Admin users are the ones in preview mode (they see the catalogs before they are published);
     * the user info is loaded first, and with none the user is no admin.
     */
    fun isAdmin(): Boolean {
        val userInfosData = getData(TableName.USER_INFOS) as UserInfoData
        userInfosData.loadUserInfo()
        return userInfosData.userInfo?.previewMode ?: false
    }

    /** The data objects, under the property names the Kotlin callers read. */
    @get:JvmName("catalogData")
    val catalogData: CatalogCache
        get() = getCatalogData()

    @get:JvmName("documentData")
    val documentData: DocumentData
        get() = getDocumentData()

    @get:JvmName("optionData")
    val optionData: OptionCandidateLoader
        get() = getOptionData()

    @get:JvmName("tagData")
    val tagData: TagAttacher
        get() = getTagData()
}

/** Listener of the catalogs the data layer builds. */
fun interface CatalogCreationListener {
    fun onCatalogCreated(catalog: Catalog)
}
