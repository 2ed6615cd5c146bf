/*
 * Lists catalog entries in a recycler backed by a CatalogAdapter and a CatalogController fetched
 * from the host activity. onAttach resolves the controller through targetedController, onCreate
 * builds the adapter, and onDetach drops the controller. The adapter's editable flag is read once
 * from the controller when the adapter is created. A refresh request loads the catalog section
 * through the fragment's subscriptions only while the adapter holds no items.
 */
package com.talrerel.osmose.android.activities.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.fragments.bindings.CatalogItemsLoader
import app.fragments.bindings.CatalogRecyclerSetup
import app.fragments.bindings.CatalogSection
import app.fragments.bindings.SingleLazyViewHolder
import callbacks.CatalogCallbacks
import app.settings.CatalogController
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.adapters.CatalogAdapter
import com.talrerel.osmose.android.duvivier.R
import refresh.Refreshable
import app.android.base.ConfiguratorScreen
import java.util.ArrayList

internal class CatalogListFragment : BaseFragment<SingleLazyViewHolder>(),
                                      CatalogCallbacks {
  /**
   * Built in onCreate; addFilters dereferences it with !!.
   */
  var adapter: CatalogAdapter? = null
  var catalogController: CatalogController? = null
  /**
   * False whenever the controller or its multiCatalogController is null. Because the value is
   * passed into the adapter in onCreate, later changes to bottomDisplay do not reach an adapter
   * that already exists.
   */
  val isCatalogEditable: Boolean
    get() = catalogController?.multiCatalogController?.bottomDisplay ?: false

  override fun createViewHolder(root: View): ConfiguratorScreen =
    SingleLazyViewHolder(root)

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // targetedController must be set by attach time, and the component it names must be a
    // CatalogController, or the cast throws.
    catalogController =
      (controller!! as BaseActivity).getComponent(targetedController!!) as CatalogController
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val catalogAdapter = CatalogAdapter(this, isCatalogEditable)
    adapter = catalogAdapter
    // Registers this fragment in the adapter's fragments collection.
    catalogAdapter.fragments.add(this)
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View = inflateView(inflater, container, savedInstanceState, R.layout.basic_recycler)
    .also { runWhenViewReady(CatalogRecyclerSetup(this)) }

  override fun onDetach() {
    catalogController = null
    super.onDetach()
  }

  override fun addFilters(vararg refreshables: Refreshable) {
    // Uses the BaseActivity form of shouldRefresh with a null target, where the other fragments
    // pass a specific Refreshable.
    if (!BaseActivity.shouldRefresh(null, refreshables = *refreshables)) return
    // A list that is already filled is not loaded again; for example, with 12 items the request
    // returns without loading. The loader starts from an empty ArrayList.
    if (adapter!!.itemCount <= 0) {
      subscriptions.load(CatalogSection.CATALOG, CatalogItemsLoader(this, ArrayList()))
    }
  }

  companion object {
    @JvmStatic
    fun getAdapter(fragment: CatalogListFragment): CatalogAdapter? = fragment.adapter

    @JvmStatic
    fun getCatalogController(fragment: CatalogListFragment): CatalogController? = fragment.catalogController
  }
}
