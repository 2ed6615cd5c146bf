/*
 * A global entry point over AppController's static state: init creates the one controller and
 * remembers the Application, and every other member reads back through AppController. Many methods
 * are synonyms that return the same object under different names.
 */
package app.core

import android.app.Application
import app.chooser2.ScreenshotatorService
import app.chooser2.VisualizationPresenter
import app.core.options.CartMode
import app.core.options.ShadeSearchService
import app.diagnostics.ErrorListener

/**
 * Static access to the app's store: hands on to AppController, which holds it.
 * The Application calls init once, before any screen opens.
 */
object ServiceLocator {
    @JvmStatic
    var application: Application? = null
        /**
         * Only init assigns it, so it stays null until the Application has called init.
         */
        private set

    @JvmStatic
    val instance: AppController?
        get() = AppController.instance

    @JvmStatic
    fun init(application: Application, appImplementation: AppImplementation): AppController {
        // The controller is published to AppController.instance before being returned, so get()
        // and instance work as soon as init ends; a second call replaces both.
        this.application = application
        val controller = AppController(appImplementation)
        AppController.instance = controller
        return controller
    }

    /**
     * The !! makes any call before init throw NullPointerException instead of returning null; read
     * instance to test for a controller.
     */
    @JvmStatic
    fun get(): AppController = AppController.instance!!

    /**
     * Casts the primary model to VisualizationPresenter, throwing ClassCastException for another
     * implementation; the four methods below return it as ScreenshotatorService with no cast.
     */
    @JvmStatic
    fun getPrimaryModel(): VisualizationPresenter = AppController.getPrimaryModel() as VisualizationPresenter

    @JvmStatic
    fun primaryViewModel(): ScreenshotatorService = AppController.getPrimaryModel()

    @JvmStatic
    fun presenter(): ScreenshotatorService = AppController.getPrimaryModel()

    @JvmStatic
    fun getPresenter(): ScreenshotatorService = AppController.getPrimaryModel()

    @JvmStatic
    fun getVisualizationPresenter(): ScreenshotatorService = AppController.getPrimaryModel()

    @JvmStatic
    fun getAppImplementation(): AppImplementation = AppController.getAppImplementation()

    @JvmStatic
    fun getCachedCatalog(): CartMode = AppController.getCachedCatalog()

    @JvmStatic
    fun cartMode(): CartMode = AppController.getCachedCatalog()

    @JvmStatic
    fun getCartMode(): CartMode = AppController.getCachedCatalog()

    @JvmStatic
    fun getSessionStore(): ShadeSearchService = AppController.getSessionStore()

    @JvmStatic
    fun getConfigurationStore() = AppController.getConfigurationStore()

    @JvmStatic
    fun getLayoutStore() = AppController.getLayoutStore()

    @JvmStatic
    fun getInteractionStore() = AppController.getInteractionStore()

    @JvmStatic
    fun refreshModelSettings() = AppController.refreshModelSettings()

    @JvmStatic
    fun applyScreenshotSettings() = AppController.applyScreenshotSettings()

    /**
     * Each error report raised through this listener is reported the way the report says.
     */
    @JvmStatic
    fun errorListener(): ErrorListener = ErrorListener { it.reportError() }

    /**
     * Returns this object so that features().isEnabled(flag) reads as a chained call.
     */
    @JvmStatic
    fun features(): ServiceLocator = this

    fun isEnabled(featureFlag: FeatureFlag): Boolean = getAppImplementation().isFeatureEnabled(featureFlag)

    // The getters above in the property form that Kotlin callers use.

    val primaryModel: VisualizationPresenter
        /**
         * The JvmName renames avoid a JVM signature clash with the get-methods above, which
         * already own names such as getPrimaryModel.
         */
        @JvmName("primaryModelValue") get() = getPrimaryModel()

    val appImplementation: AppImplementation
        @JvmName("appImplementationValue") get() = getAppImplementation()

    val cachedCatalog: CartMode
        @JvmName("cachedCatalogValue") get() = getCachedCatalog()

    val sessionStore: ShadeSearchService
        @JvmName("sessionStoreValue") get() = getSessionStore()

    val interactionStore
        @JvmName("interactionStoreValue") get() = getInteractionStore()
}
