/*
 * Holds the app's long-lived stores and the configurator presenter, and answers the core model's
 * requests for catalogs, shade and accessory configs, language changes and feature flags. Most
 * shared state lives in the companion: the running instance and a lazily loaded catalog cache.
 * Most static accessors dereference the instance with !!, so they throw until it is set.
 * refreshModelSettings and applyScreenshotSettings copy feature flags from the app implementation
 * into ModelConfiguration globals, and they do nothing when there is no instance. Shade and
 * accessory configs come from DataLayer loading caches, and any loader failure is rethrown as
 * IllegalArgumentException.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.android.util.CollectionUtils
import app.bookmarks.BookmarkUseCases
import app.cart.CartHelper
import app.chooser2.ScreenshotatorService
import app.chooser2.VisualizationPresenter
import app.configurator.KeyedScope
import app.configurator3.OsmoseConfigurationCreator
import app.core.NumericParameter as BoundsSet
import app.files.ControllerBase
import app.core.options.CartMode
import app.core.options.ProjectPresenter
import app.core.options.ShadeSearchService
import app.db2.ConfigurationSource
import app.db2.DataLayer
import app.files.Settings
import app.loader.AccessoryConfigQuery
import app.loader.AssemblyThemeLoader as AssemblyThemeCache
import app.loader.DressingShadeConfigLoader
import app.mail.template.RecapEmailBuilder
import app.prefs.AppPreferences as Mode3dSupport
import app.monitoring.CrashlyticsHelper
import app.quote.QuoteService
import com.bumptech.glide.AppHelpers
import com.talrerel.osmose.core.model.application.ControllerInterface
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import com.talrerel.osmose.core.model.enums.furniture.AccessoryConfig
import com.talrerel.osmose.core.model.enums.furniture.ShadeConfig
import com.talrerel.osmose.core.model.interfaces.ConfigurationCreator
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Catalog
import java.math.BigDecimal
import java.util.concurrent.ExecutionException
import app.merged.TextHelpers
import scene.animation.PoiDisplayOptions
import scene.animation.ToolbarMode
import scene.animation.ToolbarType
import storage.StorageService

/**
 * Container of the app's internal store.
 */
class AppController internal constructor(appImplementation: AppImplementation) : ControllerInterface, ConfigurationSource {
    /**
     * The implementation supplies feature flags, preferences and the catalog. Some members cast it
     * to ControllerBase or Settings, so those members throw ClassCastException if it is neither.
     */
    private val appImplementation: AppImplementation = appImplementation
    private val cacheStore = CartHelper()

    private val furnitureStore = BookmarkUseCases()
    private val shadeStore = QuoteService()
    private val accessoryStore = RecapEmailBuilder()

    /**
     * Background scope for controller work, built from the IO dispatcher.
     */
    private val ioScope = KeyedScope(CoroutineScope(Dispatchers.IO))

    /** The background scope, as the analytics and shortcut jobs name it. */
    val scope: KeyedScope
        get() = ioScope
    private val modelCore = VisualizationPresenter()

    /** The configurator's presenter (the primary model). */
    val visualizationPresenter: VisualizationPresenter
        get() = modelCore

    /**
     * Delegates to the companion cache, so every instance shares one catalog and sees the reset
     * done in onLanguageChanged.
     */
    val cachedCatalog: CartMode
        get() = getCachedCatalog()

    /**
     * Built around the same presenter that visualizationPresenter returns, so the session store
     * and the configurator work on one model.
     */
    private val sessionCache = ProjectPresenter(modelCore)

    private fun isFeatureEnabled(featureFlag: FeatureFlag): Boolean {
        return appImplementation.isFeatureEnabled(featureFlag)
    }

    private fun getPrice(key: BoundsSet): BigDecimal {
        return (appImplementation as ControllerBase).getPreferenceDecimal(key)
    }

    override fun mainCatalog(): Catalog? {
        return DataLayer.catalogCache.getCatalog(false)
    }

    override fun defaultConfigurationCreator(): ConfigurationCreator {
        return OsmoseConfigurationCreator.primary()
    }

    /**
     * Returns the cached config for the dressing id, or runs DressingShadeConfigLoader to fill the
     * cache. A loader failure arrives wrapped in ExecutionException and is rethrown as
     * IllegalArgumentException naming the id.
     */
    override fun shadeConfigFor(dressingId: Long): ShadeConfig {
        val cache = DataLayer.dressingThemeCache
        try {
            dressingId.let {
                return cache.loadingCache.get(it, DressingShadeConfigLoader(cache, it))
            }
        } catch (e: ExecutionException) {
            throw IllegalArgumentException("Cannot retrieve shade config for dressing $dressingId", e)
        }
    }

    /**
     * A null assembly id returns NO_CONFIG without touching the cache. Otherwise it behaves like
     * shadeConfigFor, using the assembly cache and AccessoryConfigQuery.
     */
    override fun accessoryConfigFor(catalogId: Long, assemblyId: Long?): AccessoryConfig {
        return if (assemblyId != null) {
            val cache: AssemblyThemeCache = DataLayer.assemblyThemeCache
            try {
                assemblyId.let {
                    return cache.loadingCache.get(it, AccessoryConfigQuery(cache, it))
                }
            } catch (e: ExecutionException) {
                throw IllegalArgumentException("Cannot retrieve accessory config for assembly $assemblyId", e)
            }
        } else {
            AccessoryConfig.NO_CONFIG
        }
    }

    /**
     * Example: with language code "fr-FR" the separator is a space followed by the localised
     * colon, while "en-US" gives the colon text alone. Clearing the static catalog makes the next
     * getCachedCatalog call load it again, and the language and file caches are cleared last.
     */
    override fun onLanguageChanged() {
        val isFrench = Model.instance().text(Strings.LANGUAGE_CODE).startsWith("fr-")
        // French typography puts a space before the colon
        val spaceBeforeColon = if (isFrench) " " else ""
        catalog = null
        // The separator is pushed to both AppHelpers and CollectionUtils so they format labels the same
        // way; in French it becomes a space plus the localised colon.
        val separator = spaceBeforeColon + Model.instance().text(Strings.COLON)
        AppHelpers.labelSeparator = separator
        CollectionUtils.setSeparator(separator)
        ModelConfiguration.setBannerCategoriesForChooser(Model.instance().text(Strings.CONFIGURATOR_BANNER_CATEGORIES_WITH_CHOOSER))
        Model.instance().clearLanguageCache()
        Model.files().clearFileCache()
    }

    override fun isCachedJsonEnabled(): Boolean {
        return isFeatureEnabled(FeatureFlag.ENABLE_CACHED_JSON)
    }

    override fun onUserIdChanged(userId: String?) {
        CrashlyticsHelper.onUserIdChanged(userId)
    }

    /**
     * Modular configurations read modularDisplayMode and all others read displayMode. The result
     * is true unless that mode's toolbar type is NO_TOOLBAR.
     */
    override fun isUsing3DToolbar(configuration: Configuration): Boolean {
        val state = if (configuration.isModular) catalogProvider else dataProvider
        return state.toolbarType != ToolbarType.NO_TOOLBAR
    }

    override fun isStoreModeEnabled(): Boolean {
        return isFeatureEnabled(FeatureFlag.ENABLE_STORE_MODE)
    }

    override fun isCatalogAccessChooserEnabled(): Boolean {
        // Both conditions must hold: the ModelConfiguration flag that refreshModelSettings copies,
        // and the cached-JSON feature flag.
        return ModelConfiguration.isCatalogAccessChooserEnabled && isCachedJsonEnabled()
    }

    override fun isPreviewModeEnabled(): Boolean {
        return false
    }

    /**
     * User info is loaded before it is read; when none is available the answer is false.
     */
    override fun displaySalesCoefficient(): Boolean {
        val userInfosData = DataLayer.userInfosData
        userInfosData.loadUserInfo()
        val userInfo = userInfosData.userInfo
        return userInfo?.displaySalesCoefficient ?: false
    }

    companion object {
        /** The companion itself, under the name the Java screens read it by. */
        @JvmField
        val companion: Companion = this

        /**
         * Accessors that use !! throw NullPointerException while this is null.
         * refreshModelSettings and applyScreenshotSettings skip their work instead, and
         * sessionStore returns null.
         */
        internal var instance: AppController? = null

        /** The service the controller holds; providers.DatabaseProvider reads it on each call. */
        var service: Any = StorageService()
        /**
         * Filled on demand by getCachedCatalog and cleared by onLanguageChanged.
         */
        private var catalog: CartMode? = null

        val defaultToolbar: PoiDisplayOptions by lazy {
            PoiDisplayOptions(ToolbarMode.ALL_POI, ToolbarType.NO_TOOLBAR)
        }
        /**
         * Lazy, so the display mode is read once on first use and kept afterwards, even if the
         * implementation later reports a different one. That first use needs instance to be set
         * and the implementation to be a ControllerBase.
         */
        val catalogProvider by lazy {
            (getAppImplementation() as ControllerBase).modularDisplayMode
        }
        val dataProvider by lazy {
            (getAppImplementation() as ControllerBase).displayMode
        }
        val onlyAddOptions: PoiDisplayOptions by lazy {
            PoiDisplayOptions(ToolbarMode.ONLY_ADD_POI, ToolbarType.ONLY_DELETE)
        }

        fun getPrimaryModel(): ScreenshotatorService {
            return instance!!.modelCore
        }

        /** The running controller, under the name the screen bindings read. */
        val default: AppController
            get() = instance!!

        fun getAppImplementation(): AppImplementation {
            return instance!!.appImplementation
        }

        /**
         * Loads through the app implementation on the first call, or on the first call after
         * onLanguageChanged cleared the cache. Later calls return the stored catalog.
         */
        fun getCachedCatalog(): CartMode {
            var appCatalog: CartMode? = catalog
            if (appCatalog == null) {
                appCatalog = getAppImplementation().loadCatalog()
                catalog = appCatalog
            }
            return appCatalog
        }

        /**
         * Each line copies one feature flag into the matching ModelConfiguration field. Because
         * the values are copied, later flag changes only reach ModelConfiguration when this runs
         * again.
         */
        fun refreshModelSettings() {
            val controller = instance
            if (controller != null) {
                ModelConfiguration.isVuforiaDataNeeded = controller.appImplementation.isFeatureEnabled(FeatureFlag.NEEDS_VUFORIA_DATA)
                with(controller.appImplementation) {
                    ModelConfiguration.areAccessoriesDisplayedBeforeShadesInRecap = isFeatureEnabled(FeatureFlag.DISPLAY_ACCESSORIES_BEFORE_SHADES_IN_RECAP)
                    ModelConfiguration.areAccessoriesDisplayedInRecap = isFeatureEnabled(FeatureFlag.DISPLAY_ACCESSORIES_IN_RECAP)
                    ModelConfiguration.areAccessorySectionsEnabled = isFeatureEnabled(FeatureFlag.ARE_ACCESSORY_SECTIONS_ENABLED)
                    ModelConfiguration.areAutomaticTestsEnabled = isFeatureEnabled(FeatureFlag.ENABLE_AUTOMATIC_TESTS)
                    ModelConfiguration.areConfiguratorVideosEnabled = isFeatureEnabled(FeatureFlag.ENABLE_CONFIGURATOR_VIDEOS)
                    ModelConfiguration.areEmptyCategoriesHidden = isFeatureEnabled(FeatureFlag.HIDE_EMPTY_CATEGORIES)
                    ModelConfiguration.areInternalScreenshotsEnabled = isFeatureEnabled(FeatureFlag.ENABLE_INTERNAL_SCREENSHOTS)
                    ModelConfiguration.areNonConfigurableAccessoriesDisplayedInRecap = isFeatureEnabled(FeatureFlag.DISPLAY_NON_CONFIGURABLE_ACCESSORIES_IN_RECAP)
                    ModelConfiguration.areNonConfigurableShadesDisplayedInRecap = isFeatureEnabled(FeatureFlag.DISPLAY_NON_CONFIGURABLE_SHADES_IN_RECAP)
                    ModelConfiguration.arePartTargetsHidden = isFeatureEnabled(FeatureFlag.HIDE_PARTS_TARGETS)
                    ModelConfiguration.arePriceDetailsHidden = isFeatureEnabled(FeatureFlag.HIDE_PRICE_DETAILS)
                    ModelConfiguration.arePricesEnabled = isFeatureEnabled(FeatureFlag.ARE_PRICES_ENABLED)
                    ModelConfiguration.areProjectsEnabled = isFeatureEnabled(FeatureFlag.ARE_PROJECTS_ENABLED)
                    ModelConfiguration.areRecapAccessoriesSortedLeftToRight = isFeatureEnabled(FeatureFlag.SORT_RECAP_ACCESSORIES_LEFT_TO_RIGHT)
                    ModelConfiguration.areShadeCategoriesDisplayedInChoosers = isFeatureEnabled(FeatureFlag.DISPLAY_SHADE_CATEGORIES_IN_CHOOSERS)
                    ModelConfiguration.areShadeFamilyDisplayedInChoosers = isFeatureEnabled(FeatureFlag.DISPLAY_SHADE_FAMILY_IN_CHOOSERS)
                    ModelConfiguration.areShadeReferenceDisplayedInChoosers = isFeatureEnabled(FeatureFlag.DISPLAY_SHADE_REF_IN_CHOOSERS)
                    ModelConfiguration.isASmartphone = isFeatureEnabled(FeatureFlag.IS_A_SMARTPHONE)
                    ModelConfiguration.isAccessoryChangeOnMultiselectionEnabled = isFeatureEnabled(FeatureFlag.ENABLE_ACCESSORY_CHANGE_ON_MULTISELECTION)
                    ModelConfiguration.isApproximativeAccessoryMatchingEnabled = isFeatureEnabled(FeatureFlag.ENABLE_APPROXIMATIVE_ACCESSORY_MATCHING)
                    ModelConfiguration.isCartEnabled = isFeatureEnabled(FeatureFlag.IS_CART_ENABLED)
                    ModelConfiguration.isCatalogAccessChooserEnabled = isFeatureEnabled(FeatureFlag.ENABLE_CATALOG_ACCESS_CHOOSER)
                    ModelConfiguration.isCatalogOpeningHintEnabled = isFeatureEnabled(FeatureFlag.ENABLE_CATALOG_OPENING_HINT)
                    ModelConfiguration.isConfiguratorAlbumEnabled = isFeatureEnabled(FeatureFlag.ENABLE_CONFIGURATOR_ALBUM)
                    ModelConfiguration.isConfiguratorBannerRecapEnabled = isFeatureEnabled(FeatureFlag.ENABLE_CONFIGURATOR_BANNER_RECAP)
                    ModelConfiguration.isConfiguratorBookmarksEnabled = isFeatureEnabled(FeatureFlag.ENABLE_CONFIGURATOR_BOOKMARKS)
                    ModelConfiguration.isConfiguratorDatasheetEnabled = isFeatureEnabled(FeatureFlag.ENABLE_CONFIGURATOR_DATASHEET)
                    ModelConfiguration.isConfiguratorDimensionsOrientationEnabled = isFeatureEnabled(FeatureFlag.ENABLE_CONFIGURATOR_DIMENSIONS_ORIENTATIONS)
                    ModelConfiguration.isConfiguratorFurnitureDuplicateEnabled = isFeatureEnabled(FeatureFlag.ENABLE_CONFIGURATOR_FURNITURE_DUPLICATE)
                    ModelConfiguration.isConfiguratorFurnitureReplaceEnabled = isFeatureEnabled(FeatureFlag.ENABLE_CONFIGURATOR_FURNITURE_REPLACE)
                    ModelConfiguration.isConfiguratorInAppConfigEnabled = isFeatureEnabled(FeatureFlag.ENABLE_CONFIGURATOR_IN_APP_CONFIG)
                    ModelConfiguration.isConfiguratorInAppModularConfigEnabled = isFeatureEnabled(FeatureFlag.ENABLE_CONFIGURATOR_IN_APP_MODULAR_CONFIG)
                    ModelConfiguration.isConfiguratorInAppPoiEnabled = isFeatureEnabled(FeatureFlag.ENABLE_CONFIGURATOR_IN_APP_POI)
                    ModelConfiguration.isConfiguratorInAppSeparatedConfigEnabled = isFeatureEnabled(FeatureFlag.ENABLE_CONFIGURATOR_IN_APP_SEPARATED_CONFIG)
                    ModelConfiguration.isConfiguratorNavigationEnabled = isFeatureEnabled(FeatureFlag.ENABLE_CONFIGURATOR_NAVIGATION)
                    ModelConfiguration.isConfiguratorPriceDetailsPopupEnabled = isFeatureEnabled(FeatureFlag.ENABLE_CONFIGURATOR_PRICE_DETAILS_POPUP)
                    ModelConfiguration.isDebugDownloadEnabled = isFeatureEnabled(FeatureFlag.ENABLE_DEBUG_DOWNLOAD)
                    ModelConfiguration.isDirectSendEnabled = isFeatureEnabled(FeatureFlag.ENABLE_DIRECT_SEND)
                    ModelConfiguration.isDirectSendWithoutRecapEnabled = isFeatureEnabled(FeatureFlag.ENABLE_DIRECT_SEND_WITHOUT_RECAP)
                    ModelConfiguration.isDracoEnabled = isFeatureEnabled(FeatureFlag.IS_DRACO_ENABLED)
                    ModelConfiguration.isFloorLayoutGenerationEnabled = isFeatureEnabled(FeatureFlag.ENABLE_FLOOR_LAYOUT_GENERATION)
                    ModelConfiguration.isI3DBEnabled = isFeatureEnabled(FeatureFlag.IS_I3DB_ENABLED)
                    ModelConfiguration.isIntroductiveVideoEnabled = isFeatureEnabled(FeatureFlag.ENABLE_INTRODUCTIVE_VIDEO)
                    ModelConfiguration.isLastFurnitureDeletionEnabled = isFeatureEnabled(FeatureFlag.ENABLE_LAST_FURNITURE_DELETION)
                    ModelConfiguration.isLongPressUsedToConfigure = isFeatureEnabled(FeatureFlag.ENTER_CONFIG_WITH_LONG_PRESS)
                    ModelConfiguration.isMetricsDisplayEnabled = isFeatureEnabled(FeatureFlag.ENABLE_METRICS_DISPLAY)
                    ModelConfiguration.isMultiSelectionEnabled = isFeatureEnabled(FeatureFlag.ENABLE_MULTI_SELECTION)
                    ModelConfiguration.isNoPriceWarningEnabled = isFeatureEnabled(FeatureFlag.ENABLE_NO_PRICE_WARNING)
                    ModelConfiguration.isPOICAtStartupEnabled = isFeatureEnabled(FeatureFlag.ENABLE_POIC_AT_STARTUP)
                    ModelConfiguration.isPOICButtonEnabled = isFeatureEnabled(FeatureFlag.ENABLE_POIC_BUTTON)
                    ModelConfiguration.isProjectSavingAutomaticEnabled = isFeatureEnabled(FeatureFlag.ENABLE_PROJECT_SAVING_AUTOMATIC)
                    ModelConfiguration.isProjectSavingPromptSingleProductEnabled = isFeatureEnabled(FeatureFlag.ENABLE_PROJECT_SAVING_PROMPT_SINGLE_PRODUCT)
                    ModelConfiguration.isProjectSimplifiedCreationEnabled = isFeatureEnabled(FeatureFlag.ENABLE_PROJECT_SIMPLIFIED_CREATION)
                    ModelConfiguration.isPublicApp = isFeatureEnabled(FeatureFlag.IS_PUBLIC_APP)
                    ModelConfiguration.isShadeChangeOnMultiselectionEnabled = isFeatureEnabled(FeatureFlag.ENABLE_SHADE_CHANGE_ON_MULTISELECTION)
                    ModelConfiguration.isShadePriceLinkedToFurnitureOption = isFeatureEnabled(FeatureFlag.LINK_SHADE_PRICE_TO_FURNITURE_OPTION)
                    ModelConfiguration.isShadeSpringboardEnabled = isFeatureEnabled(FeatureFlag.ENABLE_SHADE_SPRINGBOARD)
                    ModelConfiguration.isSystematicUpdateSuggestionEnabled = isFeatureEnabled(FeatureFlag.ENABLE_SYSTEMATIC_UPDATE_SUGGESTION)
                    ModelConfiguration.isThemeButtonEnabled = isFeatureEnabled(FeatureFlag.ENABLE_THEME_BUTTON)
                    ModelConfiguration.isThemeSearchEnabled = isFeatureEnabled(FeatureFlag.ENABLE_THEME_SEARCH)
                    ModelConfiguration.isToolboxClosedOnConfigurationEvent = isFeatureEnabled(FeatureFlag.CLOSE_TOOLBOX_ON_CONFIGURATION_EVENT)
                    ModelConfiguration.isiOS = isFeatureEnabled(FeatureFlag.IS_IOS)
                }
                // AR counts as available only when the modes reported for the implementation's
                // context include Mode3d.AR. This needs the implementation to be a Settings.
                ModelConfiguration.isARAvailable = (controller.appImplementation as Settings).context.let { Mode3dSupport.getAvailableModes(it).contains(Mode3d.AR) }
            }
        }

        /**
         * The two flags are always overwritten. The screenshot strings are loaded only when the
         * generator is on; otherwise they keep whatever values they had before.
         */
        fun applyScreenshotSettings() {
            val controller = instance
            if (controller != null) {
                ModelConfiguration.isScreenshotGenerator = controller.isFeatureEnabled(FeatureFlag.SCREENSHOT_GENERATOR_ENABLED)
                ModelConfiguration.isScreenshotGeneratorTransparent = controller.isFeatureEnabled(FeatureFlag.SCREENSHOT_GENERATOR_TRANSPARENT_SCREENSHOTS)
                if (ModelConfiguration.isScreenshotGenerator) {
                    ModelConfiguration.screenshotatorEmptyG3dj = Model.instance().text(Strings.SCREENSHOTATOR_EMPTY_G3DJ)
                    ModelConfiguration.screenshotatorEmptyI3db = Model.instance().text(Strings.SCREENSHOTATOR_EMPTY_I3DB)
                }
            }
        }

        /**
         * Each store getter returns the single store object held by the running controller, and
         * throws while there is no instance.
         */
        fun getConfigurationStore(): BookmarkUseCases {
            return instance!!.furnitureStore
        }

        fun getSessionStore(): ShadeSearchService {
            return instance!!.sessionCache
        }

        fun getLayoutStore(): QuoteService {
            return instance!!.shadeStore
        }

        fun getInteractionStore(): RecapEmailBuilder {
            return instance!!.accessoryStore
        }

        /** The app implementation, primary model and session store, as properties for the Kotlin callers. */
        val appImplementation: AppImplementation
            @JvmName("appImplementation") get() = getAppImplementation()

        val primaryModel: ScreenshotatorService
            @JvmName("primaryModel") get() = getPrimaryModel()

        /**
         * Unlike the other accessors this one is nullable and returns null instead of throwing
         * when there is no instance.
         */
        val sessionStore: ShadeSearchService?
            @JvmName("sessionStore") get() = instance?.sessionCache
    }

}
