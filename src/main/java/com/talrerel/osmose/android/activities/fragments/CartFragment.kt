/*
 * Shows the cart's selected configurations and passes the adapter's item callbacks on to a
 * CartController taken from the host activity. onAttach fetches the cart and sender controllers,
 * readies the cart controller once with this fragment's opening mode, and registers the fragment
 * as a listener on its selected items. onDetach undoes that registration and drops both controller
 * references. onCreate builds the ConfigurationAdapter and registers the fragment on it, so
 * onEmptyChanged first runs before any view exists. The empty-cart menu item is enabled from the
 * adapter's emptiness both in onEmptyChanged and in onViewCreated.
 */
package com.talrerel.osmose.android.activities.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.fragments.bindings.CartSummaryViewHolder
import app.fragments.bindings.CartFragmentSetup as CartViewBinder
import app.fragments.bindings.SendButtonEnabledAction
import sensor.events.SensorCallbacks
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.adapters.ConfigurationAdapter
import com.talrerel.osmose.android.duvivier.R
import app.settings.CartController
import app.presentation.state.CatalogArgs as ControllerTarget
import app.presentation.state.SenderController
import filters.FilterTarget
import com.talrerel.osmose.android.runtimeObjects.cart.adapteritems.CartItemProject as AdapterState
import com.talrerel.osmose.android.runtimeObjects.cart.adapteritems.CartItemConfig as CatalogPresenterHolder
import app.recycler.EmptyListener
import refresh.Refreshable
import app.ui2.shouldRefresh
import app.android.base.ConfiguratorScreen
import states.LoadingState

/** UI of the cart, with the summary of the selected configurations. */
internal class CartFragment : BaseFragment<CartSummaryViewHolder>(),
                                    FilterTarget,
                                    SensorCallbacks,
                                    EmptyListener {
  /**
   * Built in onCreate; onEmptyChanged, onViewCreated and the adapter callbacks dereference it with
   * !!, so they assume onCreate has run.
   */
  var adapter: ConfigurationAdapter? = null
  /**
   * Set in onAttach and cleared in onDetach, so the callbacks that use it with !! must arrive only
   * while the fragment is attached.
   */
  var cartController: CartController? = null
  var senderController: SenderController? = null

  override fun createViewHolder(root: View): ConfiguratorScreen = CartSummaryViewHolder(root)

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // The casts throw if the host is not a BaseActivity or if the component is not a
    // CartController.
    cartController =
      (controller!! as BaseActivity).getComponent(ControllerTarget.CART_IN_ACTIVITY) as CartController
    // Only an attach that finds the controller not ready sets the opening mode; a controller that
    // is already ready keeps the mode it has.
    if (!cartController!!.isReady) {
      cartController!!.run {
        setOpeningMode(this@CartFragment.openingMode)
        ready = true
      }
    }
    // Added here and removed in onDetach, so each attach/detach cycle adds and removes one
    // registration.
    cartController!!.selectedItems.listeners.add(this)

    val sender = (controller!! as BaseActivity).getComponent(ControllerTarget.SENDER_IN_ACTIVITY) as SenderController
    senderController = sender
    // The sender is initialized with the top container id and the same opening mode that the cart
    // controller received.
    sender.initialize(R.id.top_container, openingMode)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val configurationAdapter = ConfigurationAdapter(this)
    adapter = configurationAdapter
    configurationAdapter.selectionListeners.add(this)
    // Called directly so the send-button state is pushed once from the adapter's initial contents,
    // before any change notification arrives.
    onEmptyChanged(configurationAdapter.isEmpty())
    // Registers the fragment a second time on the adapter, this time in its configIds collection.
    adapter!!.configIds.add(this)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View = inflater.inflate(R.layout.fragment_cart, container, false)
    .also {
      bindViews(it, savedInstanceState)
      // The binder receives both the inflated root and this fragment.
      runWhenViewReady(CartViewBinder(it, this))
    }

  override fun addFilters(vararg refreshables: Refreshable) {
    // Returns early unless the requested refreshables include the cart; otherwise the whole cart
    // is reloaded.
    if (!shouldRefresh(Refreshable.CART, refreshables = *refreshables)) return
    cartController!!.reloadCart()
  }

  override fun onEmptyChanged(empty: Boolean) {
    // The received flag is dispatched as is, while the menu state below is read from the adapter
    // itself.
    eventDispatcher.dispatch(SendButtonEnabledAction(empty))
    val host = controller!!
    // Emptying the cart is only possible when it has content
    val hasItems = !adapter!!.isEmpty()
    (host as BaseActivity).toolbarManager?.let {
      // Nothing changes if the activity has no toolbarManager or if the menu has no empty-cart
      // item.
      it.views.toolbar.menu.findItem(R.id.menu_empty_cart)?.isEnabled = hasItems
    }
  }

  override fun onDetach() {
    // Unregisters before the reference is cleared, because cartController is null afterwards.
    cartController!!.selectedItems.listeners.remove(this)
    cartController = null
    senderController = null
    super.onDetach()
  }

  /**
   * Each adapter callback below maps to one cart controller operation; this one duplicates the
   * project entry at the given position.
   */
  override fun onValues(
    state: AdapterState,
    position: Int
  ) = cartController!!.onDuplicate(state, position)

  /**
   * Deletes a project entry through the CartItemProject overload of onDelete.
   */
  override fun onReset(state: AdapterState) {
    cartController!!.onDelete(state)
  }

  /**
   * Deletes a configuration entry through the CartItemConfig overload of onDelete.
   */
  override fun onAccuracy(holder: CatalogPresenterHolder) {
    cartController!!.onDelete(holder)
  }

  override fun onStatus(
    holder: CatalogPresenterHolder,
    position: Int
  ) {
    // Loads the chosen configuration, passing its adapter position along.
    cartController!!.onLoadConfiguration(holder, position)
  }

  override fun onViewCreated(
      view: View,
      savedInstanceState: Bundle?
  ) {
    super.onViewCreated(view, savedInstanceState)

    // Repeats the toolbar update once the view exists, so the menu item matches the adapter even
    // if no emptiness change arrives after creation.
    val host = controller!!
    // Emptying the cart is only possible when it has content
    val hasItems = !adapter!!.isEmpty()
    (host as BaseActivity).toolbarManager?.let {
      it.views.toolbar.menu.findItem(R.id.menu_empty_cart)?.isEnabled = hasItems
    }
  }

  /** The cart's state while it is loaded again: the loading view fades in. */
  fun showState(state: LoadingState) = viewHolder.withScreen { it.loadingView.scheduleAnimateAlpha() }

  companion object {
    /**
     * Static accessor for Java callers; it returns null before onCreate has run.
     */
    @JvmStatic
    fun getAdapter(fragment: CartFragment): ConfigurationAdapter? = fragment.adapter
  }
}
