/*
 * Data objects extend this class to hold their DataLayer, and its companion gives static access to
 * the process-wide DataLayer and the loaders it owns. Every getter forwards to DataLayer's
 * statics, so results depend on DataLayer's static state having been set up. Several names are
 * synonyms for the same call.
 */
package app.db2

import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import app.capture.CaptureRepository
import app.configuration.ConfigurationLoader
import app.configuration.PreferencesData
import app.configuration.ProjectLocalStore
import app.loader.AccessoryLoader
import app.loader.CatalogCache
import app.loader.CategoryData
import app.loader.DocumentData
import app.loader.FurnitureData
import app.loader.ShadeData
import app.loader.ThemeData
import app.loader.UserInfoData
import app.loader.VersionData

/**
 * Base of the data objects that the data layer creates for its tables, and the static entry to the
 * shared data layer: each getter hands on to DataLayer.instance.
 */
abstract class DataAccess(instance: DataLayer) : InstanceHolder(instance) {

    /**
     * Returns the holder's own instance rather than the static DataLayer.instance.
     */
    val dataLayer: DataLayer
        get() = instance

    companion object {

        /**
         * The !! throws NullPointerException while DataLayer.instance is still null; current()
         * shares that behaviour.
         */
        @JvmStatic
        fun getInstance(): DataLayer = DataLayer.instance!!

        @JvmStatic
        fun current(): DataLayer = getInstance()

        @JvmStatic
        fun getAccessoryData(): AccessoryLoader = DataLayer.getAccessoryData()

        @JvmStatic
        fun getCatalogData(): CatalogCache = DataLayer.getCatalogData()

        /** Loads ModelConfiguration's class, so its flags hold their current values. */
        @JvmStatic
        fun modelConfiguration(): Class<ModelConfiguration> = ModelConfiguration::class.java

        @JvmStatic
        fun getCategoryData(): CategoryData = DataLayer.getCategoryData()

        @JvmStatic
        fun getConfigurationData(): ConfigurationLoader = DataLayer.getConfigurationData()

        @JvmStatic
        fun catalogStore(): CatalogCache = getCatalogData()

        /**
         * Returns the FurnitureCountStore singleton itself, not something from the DataLayer, so
         * it works before any layer exists.
         */
        @JvmStatic
        fun furnitureStore(): FurnitureCountStore = FurnitureCountStore

        @JvmStatic
        fun getDocumentData(): DocumentData = DataLayer.getDocumentData()

        @JvmStatic
        fun getDressingThemeData(): ThemeData = DataLayer.getDressingThemeData()

        @JvmStatic
        fun getEnvironmentData(): CaptureRepository = DataLayer.getEnvironmentData()

        @JvmStatic
        fun getFurnitureData(): FurnitureData = DataLayer.getFurnitureData()

        @JvmStatic
        fun getPreferencesData(): PreferencesData = DataLayer.getPreferencesData()

        @JvmStatic
        fun getProjectData(): ProjectLocalStore = DataLayer.getProjectData()

        @JvmStatic
        fun getShadeData(): ShadeData = DataLayer.getShadeData()

        @JvmStatic
        fun getUserInfosData(): UserInfoData = DataLayer.getUserInfosData()

        /**
         * Java sees this getter as userInfosData() on the companion, next to the static
         * getUserInfosData().
         */
        @get:JvmName("userInfosData")
        val userInfosData: UserInfoData
            get() = DataLayer.getUserInfosData()

        @JvmStatic
        fun getVersionData(): VersionData = DataLayer.getVersionData()

        /**
         * These properties would compile to getVersionData and the like, which the functions above
         * already use, so JvmName gives them the Of names; Java callers reach them through
         * DataAccess.Companion.
         */
        val versionData: VersionData
            @JvmName("versionDataOf") get() = getVersionData()

        val catalogData: CatalogCache
            @JvmName("catalogDataOf") get() = getCatalogData()

        val configurationData: ConfigurationLoader
            @JvmName("configurationDataOf") get() = getConfigurationData()

        val furnitureData: FurnitureData
            @JvmName("furnitureDataOf") get() = getFurnitureData()
    }
}
