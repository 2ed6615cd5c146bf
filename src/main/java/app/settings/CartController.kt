/*
 * Runs the cart screen's actions: it duplicates a project, loads a stored configuration into the
 * scene, asks before removing an item, and reloads the cart rows. Saves, loads and reloads are all
 * registered with the shared subscriptions manager, so dispose() releases them together and then
 * closes any cart dialog still shown. A removal first records the chosen item in deleteListener
 * and then shows a confirmation dialog whose dismiss callback is dialogListener. A reload puts
 * each fragment in selectedItems into a loading state before the load action starts.
 */
package app.settings

import tracking.Subscriptions as SubscriptionManager
import actions.loadConfiguration
import actions.saveProject
import com.talrerel.osmose.android.runtimeObjects.cart.adapteritems.CartItem
import com.talrerel.osmose.android.runtimeObjects.cart.adapteritems.CartItemConfig as ConfigurationCartItem
import com.talrerel.osmose.android.runtimeObjects.cart.adapteritems.CartItemProject as ProjectCartItem
import com.talrerel.osmose.android.activities.fragments.CartFragment
import com.talrerel.osmose.android.duvivier.R
import controllers.CartActions
import app.presentation.state.CatalogArgs as ControllerHost
import app.dialog.OsmoseDialogFragment as BaseDialog
import app.dialog.ConfirmDialog
import app.geometry.Vec3 as Position
import app.geometry.Rotation
import app.geometry.PositionRotation as Transformation
import app.selection.ConfigurationChangeType as LoadMode
import states.LoadingState

import java.util.ArrayList
import app.settings.CartDialogType as CartDialog
import app.settings.DataLoadingAction as CartOperation
import app.settings.CartDeleteDialogListener as DeleteDialogListener
import app.settings.CartFragmentDialogListener as CartFragmentCallback

class CartController(host: ControllerHost) : BaseController(host), CartActions {

    /**
     * The cart item awaiting delete confirmation; it stays null until confirmDelete sets it.
     */
    var deleteListener: CartItem? = null
    val subscriptions = SubscriptionManager()
    val selectedItems = CartListeners()
    /**
     * Backing list for the items getter and getLoadedItems, so both hand out this same list
     * instance.
     */
    val loadedItems = ArrayList<Any>()
    val dialogListener = DeleteDialogListener(this)
    val cartListener = CartFragmentCallback(this)

    override fun onDuplicate(item: ProjectCartItem, position: Int) {
        // The copied project gets id -1 and an empty name before saving, so the copy does not
        // carry the source project's id or name.
        val duplicatePosition = item.content.copy()
        duplicatePosition.setId(-1L)
        duplicatePosition.setName("")
        // Passing subscriptions ties the save to this controller, so dispose() also cancels a save
        // still running.
        saveProject(
                subscriptions,
                CartCallback(
                        this,
                        duplicatePosition,
                        1
                )
                , duplicatePosition
        )
    }

    override fun onDelete(item: ProjectCartItem) {
        confirmDelete(item)
    }

    override fun dispose() {
        // Subscriptions are released before the dialogs close, so no running action can report
        // back into a dialog being dismissed; activity must be non-null or the !! throws.
        subscriptions.dispose()
        CartDialog.values()
                .forEach {
                    (activity!!.supportFragmentManager.findFragmentByTag(it.tag(this)) as BaseDialog?)
                            ?.dismiss()
                }
    }

    override fun onDelete(item: ConfigurationCartItem) {
        confirmDelete(item)
    }

    override fun onLoadConfiguration(item: ConfigurationCartItem, position: Int) {
        // The configuration is copied and its id set to -1, so the stored cart entry is not
        // changed by the load.
        val configuration = item.content.configuration.copy()
        configuration.id = -1L
        val initialData = Position()
        // The copy's transformations are replaced with a default-constructed position and rotation
        // before loading.
        configuration.setTransformations(Transformation(initialData, Rotation()))
        val currentActivity = activity!!
        val loadMode = LoadMode.CLEAN_LOAD_CONFIG
        val loadHandler = ConfigurationLoadHandler(activity!!)
        loadConfiguration(
                loadMode,
                subscriptions,
                configuration,
                CartCallback(
                        loadHandler,
                        currentActivity,
                        3
                )
        )
    }

    /**
     * Dismisses any delete-all or delete-one confirmation found by its tag, so no stale
     * confirmation stays up when the screen starts.
     */
    override fun onStart() {
        (activity!!.supportFragmentManager.findFragmentByTag(CartDialog.DELETE_ALL.tag(this)) as ConfirmDialog?)?.dismiss()
        (activity!!.supportFragmentManager.findFragmentByTag(CartDialog.DELETE_ONE_ITEM.tag(this)) as ConfirmDialog?)?.dismiss()
    }

    fun confirmDelete(item: CartItem) {
        deleteListener = item
        val dialog = ConfirmDialog
                .newInstance(
                        true,
                        app.merged.TextHelpers.stringOfPresenter(this, R.string.delete),
                        app.merged.TextHelpers.stringOfPresenter(this, R.string.remove_from_cart),
                        app.merged.TextHelpers.stringOfPresenter(this, R.string.delete)
                )
        // The callback must be set before show(), so the dialog has it when it is dismissed.
        dialog.dismissCallback = dialogListener
        dialog.show(
                activity!!.supportFragmentManager,
                CartDialog.DELETE_ONE_ITEM.tag(this)
        )
    }

    fun reloadCart() {
        // Every listener is cast to CartFragment, and a listener of another type throws
        // ClassCastException.
        selectedItems.listeners.forEach {
            (it as CartFragment).showState(LoadingState)
        }
        // A fresh list is built for each reload, and the load action fills it.
        val items = ArrayList<Any>()
        // The load is registered under the DATA_LOADING key of the shared subscriptions.
        subscriptions
                .subscribe(
                        CartOperation.DATA_LOADING,
                        LoadCartItemsAction(
                                this,
                                items
                        )

                )
    }

    /** A removal from the cart is done: the cart is loaded again. */
    fun onCartItemDeleteFinished() = reloadCart()

    /** The cart rows last built (project headers, items, totals and footers). */
    val items: ArrayList<Any>
        get() = loadedItems

    companion object {
        @JvmField
        val INITIAL_VALUE = 0

        @JvmStatic
        fun getLoadedItems(controller: CartController): ArrayList<Any> = controller.loadedItems

        @JvmStatic
        fun getObservers(controller: CartController): CartListeners = controller.selectedItems
    }
}
