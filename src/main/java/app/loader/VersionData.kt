/*
 * Holds the app's version settings, read on demand from the first row of the version table and
 * cached until release. Feature flags such as cart, projects, main categories and multimeuble
 * combine these settings with the global model configuration and the controller state, and several
 * aliases return the same values. getVersion is the entry point: it fetches the row on first use,
 * and versionFromCursor maps its columns by position.
 */
package app.loader

import app.api3.ApiEndpointType
import app.cache.VersionTable
import app.database3.CursorResultSet
import app.database3.DatabaseHelper
import app.db.ColumnType
import app.db.SqlUtils
import app.db2.DataLayer
import app.db2.InstanceHolder
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.objects.server.Version

class VersionData
/**
 * Data manager.
 *
 * @param instance Current database.
 */(instance: DataLayer) : InstanceHolder(instance) {
    /**
     * Cached version.
     */
    var version: Version? = null
        // The JVM name cachedVersion keeps the property accessors from clashing with the
        // getVersion() function below.
        @JvmName("cachedVersion") get
        @JvmName("cachedVersion") set

    override fun onRelease() {
        version = null
    }

    // True only when carts are enabled globally, the version allows them and store mode is off.
    val isCartDisplayed: Boolean
        get() = ModelConfiguration.isCartEnabled && getVersion().displayCart && !Model.controller().isStoreModeEnabled


    // False whenever getCachedFirstCatalog(true) returns null, even if the version flag is set.
    val isMainCategoriesDisplayed: Boolean
        get() = getVersion().displayMainCategories && (instance.getCatalogData().getCachedFirstCatalog(true) != null)

    // The screenshot generator shows projects regardless of the version flag.
    val areProjectsDisplayed: Boolean
        get() = ModelConfiguration.isScreenshotGenerator || (ModelConfiguration.areProjectsEnabled && getVersion().displayProjects)


    val isMultimeubleEnabled: Boolean
        get() = getVersion().enableMultimeuble

    // This alias and the ones below delegate to the properties above, so each of them also goes
    // through getVersion.
    fun isCartEnabled(): Boolean = isCartDisplayed

    fun isProjectsEnabled(): Boolean = areProjectsDisplayed

    /** Compositions of several furnitures (multimeuble). */
    fun isCompositionEnabled(): Boolean = isMultimeubleEnabled

    fun hasMainCategories(): Boolean = isMainCategoriesDisplayed

    /** The top level lists the main categories of every catalog (see hasMainCategories). */
    fun includesAllCatalogs(): Boolean = isMainCategoriesDisplayed

    /** The options of the downloaded version. */
    fun getConfiguration(): Version = getVersion()

    fun getConfig(): Version = getVersion()

    fun settings(): Version = getVersion()

    /**
     * Get the current version.
     *
     * @return Version.
     */
    fun getVersion(): Version {
        // The version is fetched once and then cached. If the table has no row, fetchVersion
        // returns null and the !! below throws NullPointerException, so every flag needs a
        // populated version table.
        if (version == null) {
            version = fetchVersion()
        }
        return version!!
    }

    fun fetchVersion(): Version? {
        val cache = instance.storage!!.getCache(ApiEndpointType.VERSION) as VersionTable
        val database = cache.database as DatabaseHelper
        val query = SqlUtils.queryBuilder(30)
        query.selectColumns(BASE_TABLE_NAME, false)
        query.fromTables(BASE_TABLE_NAME)

        // Twenty-four column types are declared in table order: one long, three strings, then
        // twenty booleans.
        return database.query(
            query.toString(),
            ColumnType.LONG,
            ColumnType.STRING,
            ColumnType.STRING,
            ColumnType.STRING,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
            ColumnType.BOOLEAN,
        ).use { cursor -> return if (!cursor.moveToNext()) {
                null
            }
            else {
                versionFromCursor(cursor)
            }
        }
    }

    companion object {
        /**
         * Table name for this instance.
         */
        private const val BASE_TABLE_NAME = "version"

        /**
         * Get a version from a database cursor.
         *
         * @param cursor Database cursor.
         * @return Version.
         */
        fun versionFromCursor(cursor: CursorResultSet): Version {
            // Column 0 is not read; columns 1 to 22 are mapped by position, so a change in the
            // table's column order shifts every later field.
            val version = Version()
            version.displayedMarkerUrl = cursor.getStringOrEmpty(1)
            version.markerUrl = cursor.getStringOrEmpty(2)
            version.videoUrl = cursor.getStringOrEmpty(3)
            version.displayAdvancedSettings = cursor.getBoolean(4)
            version.displayCart = cursor.getBoolean(5)
            version.displayMainCategories = cursor.getBoolean(6)
            version.displayPoic = cursor.getBoolean(7)
            version.displayPoii = cursor.getBoolean(8)
            version.displayPrimaryButton = cursor.getBoolean(9)
            version.displayProjects = cursor.getBoolean(10)
            version.displaySecondaryButton = cursor.getBoolean(11)
            version.displayWebLinkIn3d = cursor.getBoolean(12)
            version.displayWip = cursor.getBoolean(13)
            version.enableArOnRooms = cursor.getBoolean(14)
            version.enableDefaultShadeCategory = cursor.getBoolean(15)
            version.enableI3dbVersion = cursor.getBoolean(16)
            version.enableInteractiveMenu = cursor.getBoolean(17)
            version.enableMultimeuble = cursor.getBoolean(18)
            version.enableMultimeubleWithoutRoom = cursor.getBoolean(19)
            version.enablePoiHiding = cursor.getBoolean(20)
            version.enableProApp = cursor.getBoolean(21)
            version.enableUserCaptures = cursor.getBoolean(22)
            return version
        }
    }
}
