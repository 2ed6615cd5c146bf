/*
 * A presenter that loads a furniture's configuration on an IO thread. Back on the main thread, it
 * rebuilds the description tabs from the catalog, decides whether to show a header photo and
 * notifies the registered listeners. Screens read the result from datasheetState, and they join
 * and leave through addListener and removeListener. Each load is registered through subscriptions,
 * and initialize disposes all of them.
 */
package app.settings

import com.talrerel.osmose.android.activities.fragments.datasheet.DatasheetFragment
import datasheet.ui.RemoveAlbumFragment
import app.db2.DataAccess
import app.diagnostics.DebugLogs
import app.presentation.state.CatalogArgs
import com.talrerel.osmose.android.adapters.DescriptionTabItem
import com.talrerel.osmose.core.model.enums.furniture.FurnitureDescTabs
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.ParametricInformation
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import presenters.AutoApplyCallback

/**
 * Presenter of the datasheet screens (description and album) of a catalog: loads the configuration
 * of the furniture shown, with the tabs its catalog describes it with, and tells the registered
 * screens once it is there.
 */
class DatasheetPresenter(instanceKey: CatalogArgs) : BaseFragment2(instanceKey) {

    /** What the datasheet shows: the configuration loaded, its description tabs, a header photo. */
    class DatasheetState {
        var configuration: Configuration? = null
        /**
         * Set as soon as a load starts; together with a non-null configuration, it tells
         * loadDatasheet that this furniture is already shown.
         */
        var furnitureId: Long? = null
        /**
         * Rebuilt on every load; each item's index is its position in this list.
         */
        val descriptionTabs = ArrayList<DescriptionTabItem>()
        /**
         * True only when the catalog lists a photos tab and the furniture has album photos.
         */
        var showPhoto = false
    }

    class ListenerRegistry {
        /**
         * A HashSet, so notification order is unspecified and a screen registered twice is held
         * only once.
         */
        @JvmField
        val listeners = HashSet<AutoApplyCallback>()
    }

    @JvmField
    val datasheetState = DatasheetState()
    @JvmField
    val listenerRegistry = ListenerRegistry()
    /**
     * loadDatasheet registers each load here through replace, keyed by this presenter, and
     * initialize disposes everything it holds.
     */
    val subscriptions = app.configurator.ConfigurationRequest()

    fun hasConfiguration(): Boolean = datasheetState.configuration != null

    /** Opening the presenter from its screen makes it ready; later calls keep its state. */
    fun initializeIfNeeded() {
        // Only ever sets ready; the base class saves it and restores it across recreation.
        if (!ready) {
            ready = true
        }
    }

    /**
     * Loads the furniture's configuration (with the parametric values chosen in the catalog, if
     * any) off the main thread; a datasheet already showing this furniture is kept.
     */
    fun loadDatasheet(furnitureId: Long, parametricInformation: ParametricInformation?) {
        // Example: loading furniture 12 a second time returns here once the first result has
        // arrived. If the first load is still running, configuration is null and the load starts
        // again.
        if (datasheetState.furnitureId == furnitureId && datasheetState.configuration != null) {
            return
        }
        // The state is reset before loading, so screens that read it in the meantime see no
        // configuration and no tabs.
        datasheetState.furnitureId = furnitureId
        datasheetState.configuration = null
        datasheetState.descriptionTabs.clear()
        subscriptions.replace(this) {
            // subscribeOn moves the lookup onto an IO thread, and observeOn brings the result and
            // any error back to the main thread. An error goes through DebugLogs.silentError and
            // is shown only if an activity is still attached.
            Single.fromCallable {
                DataAccess.getConfigurationData().newConfiguration(furnitureId, parametricInformation)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onDatasheetLoaded(it) }, { activity?.showError(DebugLogs.silentError(it).error) })
        }
    }

    private fun onDatasheetLoaded(configuration: Configuration) {
        // Cleared again so that this method alone decides the tab list, whatever it held before.
        datasheetState.configuration = configuration
        datasheetState.descriptionTabs.clear()
        // The catalog lists the tabs in the order they are shown.
        for (serverTab in configuration.furniture().catalog().furnitureDescriptionTabs) {
            // The switch table maps each server tab's ordinal to case 1 to 4. A tab whose slot is
            // 0 reaches else, and continue skips it without adding anything. Example: three server
            // tabs, the second without a case, give two tabs indexed 0 and 1.
            val tab = when (ContentPassthrough.`$SwitchMap$com$talrerel$osmose$core$model$enums$furniture$FurnitureDescTabs$ServerTabs`[serverTab.ordinal]) {
                1 -> FurnitureDescTabs.PHOTOS
                2 -> FurnitureDescTabs.DETAILS
                3 -> FurnitureDescTabs.FULL
                4 -> FurnitureDescTabs.COLLECTION
                else -> continue
            }
            // The index passed is the list size before the add, so indexes stay contiguous even
            // when tabs are skipped.
            datasheetState.descriptionTabs.add(DescriptionTabItem(tab, datasheetState.descriptionTabs.size))
        }
        // Both conditions must hold: a photos tab without album photos, or album photos without a
        // photos tab, leaves showPhoto false.
        datasheetState.showPhoto = datasheetState.descriptionTabs.any { it.tab == FurnitureDescTabs.PHOTOS } &&
            configuration.furniture().albumPhotos().isNotEmpty()
        // Iterates over a copy, so a listener can register or unregister during the callback
        // without breaking the loop.
        for (listener in ArrayList(listenerRegistry.listeners)) {
            listener.showNavigationHelp()
        }
    }

    /** Closes the album opened over the datasheet screens. */
    fun hideDatasheetFragments() {
        // Only listeners that are DatasheetFragment instances are asked; the safe cast skips all
        // others.
        for (listener in listenerRegistry.listeners) {
            (listener as? DatasheetFragment)?.runChildOperation(RemoveAlbumFragment)
        }
    }

    override fun addListener(listener: Any) {
        // Anything that is not an AutoApplyCallback is ignored, so only such screens are ever
        // notified.
        if (listener is AutoApplyCallback) {
            listenerRegistry.listeners.add(listener)
        }
    }

    override fun removeListener(listener: Any) {
        // Removing an object that was never added does nothing.
        listenerRegistry.listeners.remove(listener)
    }

    /** The activity stops: pending loads are dropped. */
    override fun initialize() {
        subscriptions.disposeAll()
    }
}
