/*
 * Runs the catalog screens for one CatalogArgs instance key, which selects the toolbar mode, the
 * datasheet controller and the optional tab host. The parametric constraints in parametricState
 * are cleared once no parametric list is left in navigation. They are saved to and restored from a
 * nested Bundle, and turned into ParametricInformation when satisfied. Add-to-cart and visualize
 * read a configuration carrying that information, then applyConfiguration either pushes a
 * configuration item or hands the configuration to a consumer. saveState2 and restoreState2 call
 * parametricState.fragment!!, so they only work between attach, which sets it, and unbind, which
 * clears it.
 */
package app.settings

import android.os.Bundle
import android.support.v4.media.ArrayStack
import android.text.SpannableStringBuilder
import android.view.View
import androidx.fragment.app.Fragment
import app.settings.DatasheetPresenter as DatasheetController
import app.catalog.CatalogAction
import app.catalog.CatalogData
import app.catalog.CatalogListener
import app.catalog.IndexedConstants as CatalogTabsData
import app.catalog.CatalogTabsHost
import app.catalog.ParametricListener
import app.catalog.ToolbarMode
import app.catalog.Dimension2
import app.catalog.ItemSetting
import app.catalog.ui.CatalogItemClickAction
import app.catalog.ui.CatalogTabsAction
import app.configurator.ConfiguratorLoader
import app.fragments.bindings.FragmentAnimations
import app.fragments.bindings.NavigationMode
import app.launch.ConfiguratorCallback
import app.launch.FormUrlPlaceholders
import app.listing.CatalogItemKind
import app.listing.CatalogListType
import app.listing.CatalogBackStackController
import app.listing.CatalogAction as FurnitureAction
import app.navigation.BackStackItem
import app.presentation.state.CatalogArgs
import app.presentation.state.SearchStateBase as NavigationState
import app.selection.ConfigurationChangeType
import app.db2.DataAccess
import app.core.ServiceLocator
import app.merged.AbstractPrimitiveDecoder
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.CatalogActivity
import com.talrerel.osmose.android.activities.fragments.WebViewSimple
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItemFactory
import com.talrerel.osmose.core.model.enums.furniture.ParametricType
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.ParametricInformation
import com.talrerel.osmose.core.model.objects.server.Furniture
import java.math.BigDecimal

class CatalogController(
    instanceKey: CatalogArgs
) : NavigationController(instanceKey), CatalogTabsData {
    /**
     * Holds the parametricListeners and catalogListeners sets that addListener fills and
     * removeListener empties.
     */
    val listeners = ArrayStack(16)
    @JvmField
    val parametricState = ParametricState()
    /**
     * Every entry is cast to CatalogItem, so any other type throws ClassCastException. For
     * example, navigation [categories, parametric dimensions] keeps the constraints, while
     * [categories] alone clears them.
     */
    override fun onNavigationChanged(newNavigation: ArrayList<*>) {
        var noParametricModeVisible = true
        for (icn in newNavigation) {
            val cn = icn as CatalogItem
            val dm = cn.displayMode
            if (dm == CatalogListType.PARAMETRIC_DIMENSIONS || dm == CatalogListType.PARAMETRIC_DIMENSIONS_OPTISSIME) {
                noParametricModeVisible = false
                break
            }
        }
        // With both maps emptied, parametricInformation returns null until new values are set.
        if (noParametricModeVisible) {
            val constraints = parametricState.constraints
            constraints.enabled = false
            constraints.dimensionValues.clear()
            constraints.itemValues.clear()
            constraints.parametricType = null
        }
    }

    /**
     * When the nested bundle is absent the constraints are left untouched. The maps are merged
     * with putAll, so entries under keys not in the bundle survive.
     */
    override fun restoreState2(savedState: Bundle) {
        // The key must match the one saveState2 writes under, or saved constraints are never
        // found.
        val parametricBundle = savedState.getBundle(parametricState.fragment!!.keyFor("CatalogParametricController_PARAMETRIC_KEY"))
        val constraints = parametricState.constraints
        if (parametricBundle != null) {
            constraints.dimensionValues.putAll(parametricBundle.getSerializable("bigdecimals") as HashMap<Dimension2, BigDecimal>)
            constraints.itemValues.putAll(parametricBundle.getSerializable("integers") as HashMap<ItemSetting, Int>)
            constraints.enabled = parametricBundle.getBoolean("isPostFurnitureData", false)
            if (parametricBundle.containsKey("parametricType")) {
                constraints.parametricType = parametricBundle.getSerializable("parametricType") as ParametricType
            } else {
                constraints.parametricType = null
            }
        }
    }

    /**
     * Writes both maps, the enabled flag and the type (only when non-null) into one nested bundle
     * that restoreState2 reads back.
     */
    override fun saveState2(outState: Bundle) {
        val save = Bundle()
        val constraints = parametricState.constraints
        save.putSerializable("bigdecimals", constraints.dimensionValues)
        save.putSerializable("integers", constraints.itemValues)
        save.putBoolean("isPostFurnitureData", constraints.enabled)
        if (constraints.parametricType != null) {
            save.putSerializable("parametricType", constraints.parametricType)
        }
        outState.putBundle(parametricState.fragment!!.keyFor("CatalogParametricController_PARAMETRIC_KEY"), save)
    }

    /**
     * Recomputes the BACK, SEARCH and SEE_ALL button states from the new top item, and does
     * nothing before the controller is ready.
     */
    override fun onCurrentItemChanged(newItem: BackStackItem) {
        val item = newItem as CatalogItem
        if (!isReady) {
            return
        }
        val multiCatalog = multiCatalogController
        // When a tab host exists and shows at the bottom, search and see-all are hidden here.
        val inMultiCatalog = multiCatalog != null && (multiCatalog as CatalogTabsController).bottomDisplay
        val me = item.displayMode == CatalogListType.BOOKMARKS
        val itemType = item.itemType
        val items = item.displayMode == CatalogListType.DIRECT_CHILDREN || item.displayMode == CatalogListType.SPRINGBOARD
        // True for direct-children or springboard lists whose items are categories or main
        // categories.
        val hasSubCategories = items && (itemType == CatalogItemKind.CATEGORIES || itemType == CatalogItemKind.MAIN_CATEGORIES)
        val dAccess = DataAccess.getCatalogData()
        val cCatalog = item.catalog
        val config = cCatalog?.searchConfiguration()
        // With a catalog and its search configuration, that configuration decides. Otherwise,
        // including a catalog with no configuration, search is allowed when listCatalogs(true)
        // returns any catalog.
        val searchEnabled = if (cCatalog != null && config != null) config.isSearchEnabled else !dAccess.listCatalogs(true).isEmpty()
        val currentSearchEnabled = searchEnabled && toolbarMode.displaySearchButton(activity!!, item) && !inMultiCatalog
        val home = catalogData.backStack
        val previous = home?.peekPrevious() as CatalogItem?
        catalogData.resultCache.setButtonRawState(CatalogAction.BACK, toolbarMode.displayBackButton && (!catalogData.visualizationMode || previous != null))
        // Search appears only outside bookmarks and on items that list furnitures or have
        // subcategories.
        catalogData.resultCache.setButtonRawState(CatalogAction.SEARCH, currentSearchEnabled && !me && (itemType == CatalogItemKind.FURNITURES || hasSubCategories))
        // The search button is shown active while search results are displayed.
        catalogData.resultCache.setButtonActive(CatalogAction.SEARCH, item.displayMode == CatalogListType.SEARCH_RESULTS)
        catalogData.resultCache.setButtonRawState(CatalogAction.SEE_ALL, toolbarMode.displaySeeAllButton(activity!!) && hasSubCategories && !inMultiCatalog)
    }

    /**
     * Null until onNavigationReset has created a back stack.
     */
    val currentItem: CatalogItem?
        get() {
            val backStack = catalogData.backStack
            return if (backStack != null) backStack.peekTop() as CatalogItem? else null
        }

    /** The navigation state, under the name the catalog screens' actions read. */
    fun catalogState(): CatalogData = catalogData

    /**
     * createNavigationState returns CatalogData, so this cast holds for state this controller
     * created.
     */
    val catalogData: CatalogData
        get() = navigationState as CatalogData
    /**
     * Maps each catalog-with-datasheet key to its datasheet key, e.g. CATALOG_DATASHEET_IN_SEARCH
     * to DATASHEET_SEARCH_IN_DRAWER. Any other key throws IllegalArgumentException, so only
     * datasheet-capable instances may read this.
     */
    val datasheetController: DatasheetController
        get() {
            val target: CatalogArgs = when (instanceKey) {
                CatalogArgs.CATALOG_DATASHEET_IN_ACTIVITY -> CatalogArgs.DATASHEET_IN_ACTIVITY
                CatalogArgs.CATALOG_DATASHEET_IN_DRAWER -> CatalogArgs.DATASHEET_IN_DRAWER
                CatalogArgs.CATALOG_DATASHEET_IN_VISUALIZATION, CatalogArgs.CATALOG_MULTI_DATASHEET_IN_VISUALIZATION -> CatalogArgs.DATASHEET_IN_VISUALIZATION
                CatalogArgs.CATALOG_REPLACEMENT_IN_VISUALIZATION -> CatalogArgs.DATASHEET_REPLACEMENT_IN_VISUALIZATION
                CatalogArgs.CATALOG_DATASHEET_IN_SEARCH -> CatalogArgs.DATASHEET_SEARCH_IN_DRAWER
                else -> throw IllegalArgumentException("Unsuported instance key : $instanceKey")
            }
            return activity!!.getComponent(target) as DatasheetController
        }

    /**
     * Recomputed on every read. Any key outside the four groups throws IllegalArgumentException,
     * including from attach and onCurrentItemChanged.
     */
    val toolbarMode: ToolbarMode get() {
        val tMode: ToolbarMode = when (instanceKey) {
            CatalogArgs.CATALOG_DATASHEET_IN_ACTIVITY -> ToolbarMode.FULLSCREEN
            CatalogArgs.CATALOG_DATASHEET_IN_DRAWER, CatalogArgs.CATALOG_DATASHEET_IN_SEARCH, CatalogArgs.CATALOG_IN_DRAWER, CatalogArgs.CATALOG_SEARCH_IN_DRAWER -> ToolbarMode.DRAWER
            CatalogArgs.CATALOG_IN_VISUALIZATION, CatalogArgs.CATALOG_DATASHEET_IN_VISUALIZATION, CatalogArgs.CATALOG_MULTI_DATASHEET_IN_VISUALIZATION, CatalogArgs.BOOKMARKS_IN_VISUALIZATION, CatalogArgs.COLLECTION_IN_VISUALIZATION, CatalogArgs.CATALOG_REPLACEMENT_IN_VISUALIZATION -> ToolbarMode.VISUALIZATION
            CatalogArgs.CATALOG_IN_ACTIVITY, CatalogArgs.SEARCH_IN_ACTIVITY, CatalogArgs.CATALOG_IN_HOME_PRIMARY, CatalogArgs.CATALOG_IN_HOME_SECONDARY -> ToolbarMode.HOME
            else -> throw IllegalArgumentException("Unsupported instance key $instanceKey")
        }
        return tMode
    }

    /**
     * Only the catalog, bookmarks, collection, datasheet and replacement keys in visualization
     * have a tab host. CATALOG_MULTI_DATASHEET_IN_VISUALIZATION and all other keys give null.
     */
    val multiCatalogController: CatalogTabsHost?
        get() {
            val catalogArgs: CatalogArgs? = when (instanceKey) {
                CatalogArgs.CATALOG_IN_VISUALIZATION, CatalogArgs.BOOKMARKS_IN_VISUALIZATION, CatalogArgs.COLLECTION_IN_VISUALIZATION -> CatalogArgs.MULTI_CATALOG_IN_VISUALIZATION
                CatalogArgs.CATALOG_DATASHEET_IN_VISUALIZATION -> CatalogArgs.MULTI_CATALOG_DATASHEET_IN_VISUALIZATION
                CatalogArgs.CATALOG_REPLACEMENT_IN_VISUALIZATION -> CatalogArgs.MULTI_CATALOG_REPLACEMENT_IN_VISUALIZATION
                else -> null
            }
            return if (catalogArgs != null) activity!!.getComponent(catalogArgs) as CatalogTabsHost else null
        }
    /**
     * Returns true when the toolbar mode is DRAWER or FULLSCREEN, the only case in which toolbar
     * titles are set.
     */
    fun updateFragments(): Boolean {
        val needFullURL = toolbarMode == ToolbarMode.DRAWER || toolbarMode == ToolbarMode.FULLSCREEN
        // Every catalog listener is cast to CatalogFragment, so any other CatalogListener throws
        // here.
        val i = (listeners.catalogListeners as Set<*>).iterator()
        while (i.hasNext()) {
            val catalogFragment = i.next() as CatalogFragment
            if (needFullURL) {
                val fCurrentItem = CatalogFragment.getController(catalogFragment)?.currentItem
                val title = SpannableStringBuilder()
                val itemClickAction = CatalogItemClickAction(catalogFragment)
                if (fCurrentItem != null) {
                    // The title is the click action's text for the fragment's own controller's
                    // current item. With no current item the title stays empty.
                    title.append(itemClickAction(fCurrentItem) as CharSequence)
                }
                catalogFragment.setToolbarTitle(title)
            }
            val tabAction = CatalogTabsAction(catalogFragment)
            val multiCatalogController = CatalogFragment.getController(catalogFragment)?.multiCatalogController
            // The tab action runs only when that fragment's controller has a tab host.
            multiCatalogController?.let { tabAction(it) }
        }
        return needFullURL
    }

    /**
     * For a configurable furniture the category is found from the top of the back stack. For
     * example, stack [A categories, B parametric, C parametric] walks C, then B, and stops at A.
     * Stack [P1 parametric, P2 parametric] stops at P1 because it is index 0.
     */
    fun addToCart(furniture: Furniture?, isConfigurable: Boolean) {
        var configurableCategory: CatalogItem? = null
        if (isConfigurable) {
            // Throws when there is no back stack. An empty stack leaves configurableCategory null.
            val items = catalogData.backStack!!.items
            var i = items.size - 1
            // Walk back to the nearest non-parametric item, or the first one of the stack
            while (i >= 0) {
                configurableCategory = items[i] as CatalogItem
                if (!configurableCategory.displayMode.isParametricDisplay || i == 0) {
                    break
                }
                i--
            }
        }
        // A null furniture throws here, even though the parameter is nullable.
        val id = furniture!!.id()
        val addAction = CatalogItemAddAction(this, furniture, configurableCategory)
        // isConfigurable is passed as checkConfigurator, so configurable furnitures with
        // parametric information bypass the configurator.
        AbstractPrimitiveDecoder.subscribeConfigurationReading(id, parametricInformation, subscriptions, { c: Configuration -> applyConfiguration(c, isConfigurable, FurnitureAction.ADD_TO_CART, addAction) }, ErrorConsumer2(this, 1))
    }

    /**
     * Stops when not ready, when the activity had an action mode to finish, or when there is no
     * current item.
     */
    fun openFurniture(furniture: Furniture?) {
        if (!isReady) {
            return
        }
        if (activity!!.finishActionMode()) {
            return
        }
        currentItem ?: return
        val item = CatalogItemFactory.createDatasheet(furniture!!, null)
        // Outside CATALOG_IN_ACTIVITY the datasheet opens in a new catalog activity. Inside it,
        // the datasheet is pushed onto this back stack.
        if (instanceKey != CatalogArgs.CATALOG_IN_ACTIVITY) {
            CatalogActivity.Companion.startCatalogActivity(activity!!, item)
        } else {
            val home = catalogData.backStack
            home?.pushItem(item) 
        }
    }

    fun openWebView(furniture: Furniture?, formUrl: String, title: String) {
        // Placeholders in formUrl are filled from the furniture before loading.
        val realUrl = FormUrlPlaceholders.replacePlaceholders(furniture, formUrl)
        val layout = activity!!.contentContainer
        // The container is emptied and made visible before the web view fragment replaces its
        // contents.
        layout.removeAllViews()
        layout.visibility = View.VISIBLE
        val id = layout.id
        val transaction = activity!!.supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_from_bottom, R.anim.slide_to_bottom)
        val fragment: Fragment = WebViewSimple()
        val args = Bundle()
        FragmentAnimations.putOpeningArgs(args, NavigationMode.NORMAL, instanceKey)
        // WebViewSimple receives the URL and title under these argument keys.
        args.putString("WebViewUrl", realUrl)
        args.putString("WebViewTitle", title)
        fragment.arguments = args
        transaction.replace(id, fragment, "webview_simple_fragment_tag").commit()
    }

    /**
     * Same reading path as addToCart, with the VISUALIZE action and a ConfigurationHandler as the
     * final consumer.
     */
    fun visualize(furniture: Furniture, isConfigurable: Boolean) {
        val id = furniture.id()
        val handler = ConfigurationHandler(this)
        AbstractPrimitiveDecoder.subscribeConfigurationReading(id, parametricInformation, subscriptions, { c: Configuration -> applyConfiguration(c, isConfigurable, FurnitureAction.VISUALIZE, handler) }, ErrorConsumer2(this, 1))
    }

    /**
     * Returns null when both maps are empty or the constraints are not satisfied. Otherwise it
     * builds the export for the parametric type, and any required value that is missing throws
     * NullPointerException.
     */
    val parametricInformation: ParametricInformation? get() {
        var hasParametricInformation = false
        val constraints = parametricState.constraints
        if (constraints.dimensionValues.isEmpty() && constraints.itemValues.isEmpty()) {
            hasParametricInformation = false
        } else if (constraints.isSatisfied) {
            hasParametricInformation = true
        }
        return if (hasParametricInformation) {
            val pc = parametricState.constraints
            check(pc.isSatisfied) { "Parametric information is not sufficient to be exported" }
            when (pc.parametricType) {
                // Satisfied constraints with no type throw here, which also propagates out of
                // applyConfiguration.
                null -> throw IllegalArgumentException("Unsupported parametric type for export : " + pc.parametricType)
                // Classic export takes depth, height, width and item count; the Optissime export
                // below also takes item width.
                ParametricType.OPTIMUM_CLASSIC -> ParametricInformation.optimumClassic(
                    pc.getDimensionValue(Dimension2.DEPTH)!!.toFloat(),
                    pc.getDimensionValue(Dimension2.HEIGHT)!!.toFloat(),
                    pc.getDimensionValue(Dimension2.WIDTH)!!.toFloat(),
                    pc.getItemValue(ItemSetting.ITEM_COUNT)!!
                )
                ParametricType.OPTIMUM_OPTISSIME -> ParametricInformation.optimumOptissime(
                    pc.getDimensionValue(Dimension2.DEPTH)!!.toFloat(),
                    pc.getDimensionValue(Dimension2.HEIGHT)!!.toFloat(),
                    pc.getDimensionValue(Dimension2.WIDTH)!!.toFloat(),
                    pc.getItemValue(ItemSetting.ITEM_COUNT)!!,
                    pc.getItemValue(ItemSetting.ITEM_WIDTH)!!
                )
            }
        } else {
            null
        }
    }

    /**
     * Must run before saveState2 and restoreState2, which need parametricState.fragment.
     */
    override fun attach(ba: BaseActivity) {
        activity = ba
        val data = catalogData
        // visualizationMode is true only for the VISUALIZATION toolbar with a bottom menu layout;
        // it later hides the root back button.
        data.visualizationMode = toolbarMode == ToolbarMode.VISUALIZATION && isBottomMenuLayout()
        parametricState.fragment = this
    }

    /**
     * Decision table: a non-parametric configuration goes to consumer. A parametric one without
     * parametric information goes to the configurator. With information, it goes to consumer when
     * constraints are disabled or checkConfigurator is true, and otherwise to the configurator.
     */
    fun applyConfiguration(configuration: Configuration, checkConfigurator: Boolean, furnitureAction: FurnitureAction, consumer: (Configuration) -> Unit) {
        val toConfigurator = configuration.isParametric && !(parametricInformation != null && (!parametricState.constraints.enabled || checkConfigurator))
        if (toConfigurator) {
            val item = currentItem
            // With no current item, the configurator branch does nothing at all.
            if (item != null) {
                val home = catalogData.backStack
                home?.pushItem(CatalogItemFactory.createForConfiguration(item.catalog, item.company, configuration, furnitureAction))
            }
        } else {
            consumer.invoke(configuration)
        }
    }

    /**
     * A listener implementing both interfaces is added to both sets.
     */
    override fun addListener(listener: Any) {
        if (listener is ParametricListener) {
            listeners.parametricListeners.add(listener)
        }
        if (listener is CatalogListener) {
            listeners.catalogListeners.add(listener)
        }
        super.addListener(listener)
    }

    /**
     * After this, saveState2 and restoreState2 throw, because fragment is null.
     */
    override fun unbind() {
        super.unbind()
        parametricState.fragment = null
    }

    override fun createNavigationState(): NavigationState {
        return CatalogData()
    }

    override fun onNavigationReset() {
        // currentItem and button updates read from this new stack from now on.
        catalogData.backStack = CatalogBackStackController(catalogData.searchIndex, this, this, instanceKey)
    }

    /**
     * Removes from both sets whatever the listener's type; removing an absent listener changes
     * nothing.
     */
    override fun removeListener(listener: Any) {
        (listeners.parametricListeners as MutableSet<Any?>).remove(listener)
        (listeners.catalogListeners as MutableSet<Any?>).remove(listener)
        super.removeListener(listener)
    }

    fun loadConfiguration(configuration: Configuration) = loadConfiguration(this, configuration)

    companion object {
        /**
         * Loads [configuration]: in a replacement collection shown in visualization it replaces the
         * current configuration, otherwise it is opened in the configurator.
         */
        @JvmStatic
        fun loadConfiguration(controller: CatalogController, configuration: Configuration) {
            // Without a current item nothing is loaded.
            val item = controller.currentItem
            if (item != null) {
                val toolbarMode = controller.toolbarMode
                var isHandled = false
                if (toolbarMode == ToolbarMode.VISUALIZATION) {
                    val currentConfiguration = item.configuration
                    // Counts as handled even when configurationPair is null or the primary model
                    // is not initialized, so the configurator is not opened in those cases.
                    if (item.displayMode == CatalogListType.COLLECTION_FOR_REPLACEMENT && currentConfiguration != null) {
                        isHandled = true
                        val pair = item.configurationPair
                        if (pair != null) {
                            // The replacement pair is updated before the download starts, so the
                            // pair already names the new furniture.
                            pair.furnitureId = configuration.furniture().id()
                            pair.configuration = configuration
                            val errorHandler = ErrorConsumer2(controller, 0)
                            if (ServiceLocator.getPrimaryModel().isInitialized) {
                                AbstractPrimitiveDecoder.subscribeProjectDownload(controller.subscriptions, configuration,
                                        ConfiguratorCallback(currentConfiguration, configuration, controller.subscriptions, errorHandler, 3), errorHandler)
                            }
                        }
                    }
                }
                if (!isHandled) {
                    val activity = controller.activity!!
                    // Visualization adds the configuration to the existing ones, while other modes
                    // load it cleanly.
                    val type: ConfigurationChangeType = if (toolbarMode == ToolbarMode.VISUALIZATION) ConfigurationChangeType.ADD_CONFIGURATIONS else ConfigurationChangeType.CLEAN_LOAD_CONFIG
                    ConfiguratorLoader.openConfigurator(type, controller.subscriptions, configuration, ErrorConsumer2(controller, 1))
                }
            }
        }
    }
}
