/*
 * Shows the user's bookmarked furniture as a grid and handles actions on its items. On attach it
 * picks a bookmarks component of the activity according to the opening mode. onCreate builds a
 * category adapter that reports item events back to the fragment, and onCreateView lays out the
 * grid with a column count that also depends on the mode. When the bookmarks are refreshed, it
 * streams them from the bookmark store on an I/O thread into a load action kept under the data
 * subscription. The item callbacks load and open furniture, open a datasheet in the catalog, or
 * read a configuration and visualize it.
 */
package com.talrerel.osmose.android.activities.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.CatalogActivity
import com.talrerel.osmose.android.adapters.CategoryChildItem as GridItem
import com.talrerel.osmose.android.adapters.CartActionListener as ItemListener
import com.talrerel.osmose.android.adapters.CategoryChildAdapter as ItemsAdapter
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import com.talrerel.osmose.core.model.objects.server.Furniture
import com.talrerel.osmose.core.model.objects.server.ServerCapture
import app.settings.SavedStateController as BookmarksController
import app.presentation.state.CatalogArgs as ControllerType
import db.transaction.BookmarkStore as DataStore
import details.FurnitureLoader
import app.android.util.PhotoStyle as ScaleMode
import app.merged.TextHelpers
import app.listing.CatalogAction as LaunchAction
import app.fragments.bindings.BookmarksCategoryRecyclerSetup
import app.fragments.bindings.BookmarksLoadAction
import app.fragments.bindings.TripleLazyViewHolder as BookmarksViewContent
import app.ui2.NavigationSource
import app.ui2.OpenCatalogAction
import app.ui2.shouldRefresh
import subscriptions.SubscriptionKey
import refresh.Refreshable
import app.fragments.bindings.NavigationMode as OpeningMode
import io.reactivex.rxjava3.core.BackpressureStrategy as BufferStrategy
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Flowable as Stream
import app.launch.ConfiguratorCallback as FurnitureOpener
import app.launch.ConfigurationLoadHandler as SubscribedCallback

/**
 * This fragment represent a grid view of bookmarks items
 */
class BookmarksFragment : BaseFragment<BookmarksViewContent>(), ItemListener {

    var adapter: ItemsAdapter? = null

    /**
     * Bookmarks component of the activity, set in onAttach and cleared in onDetach; the item
     * callbacks read it with !!, so they must run while the fragment is attached.
     */
    private var controller2: BookmarksController? = null

    override fun onCaptureOpened(item: GridItem, capture: ServerCapture?) {
    }

    override fun onFurnitureChanged(item: GridItem, furniture: Furniture, i: Int) {
        // The first callback asks the activity to show progress and the second opens the
        // furniture; passing true sends the opening through updateView when the view content is
        // bound.
        FurnitureLoader.load(
            furniture,
            subscriptions,
            { activityFragmentOperation(block = { activityController -> activityController.showProgress() }) },
            {
                activityFragmentOperation(true) { activityController ->
                    activityController.openFurniture(furniture)
                }
            },
        )
    }

    override fun onFurnitureOpened(item: GridItem, furniture: Furniture?) {
    }

    override fun onFurnitureSelected(item: GridItem, furniture: Furniture?, i: Int): Boolean {
        return controller2!!.let {
            // Opens the catalog from the component's activity with a datasheet item for the
            // furniture, titled with the favorite string; the method then returns false in every
            // case.
            CatalogActivity.createNotGlobalFurnitureFav(
                it.activity!!,
                CatalogItem.createDatasheet(
                    furniture!!,
                    TextHelpers.stringOfPresenter(it, R.string.favorite),
                ),
            )

            false
        }
    }

    override fun onFurnitureRemoved(item: GridItem, furniture: Furniture) {
        val activity: FragmentActivity = requireActivity()
        val id = furniture.id()
        val onVisualize: (Any?) -> Unit = {
            activityFragmentOperation(true) { activityController ->
                activityController.visualize(furniture)
            }
        }
        // The activity's configuration request holds the subscription; the same onVisualize
        // callback goes both to the load handler and to the configuration reading for this
        // furniture id, and asks the activity to visualize the furniture.
        val subscriptions = (host!! as BaseActivity).configurationRequest
        val action = LaunchAction.VISUALIZE
        val callback = SubscribedCallback(subscriptions, onVisualize)
        TextHelpers.subscribeConfigurationReading(id, null, subscriptions, FurnitureOpener(activity, action, callback, null, 0), onVisualize)
    }

    override fun onAttach(context: Context) {
        // super.onAttach reads openingMode from the arguments, so it must run before the tag below
        // is chosen; a drawer opening gets its own bookmarks component.
        super.onAttach(context)
        val tag: ControllerType =
            if (openingMode == OpeningMode.DRAWER) {
                ControllerType.BOOKMARKS_IN_DRAWER
            } else {
                ControllerType.BOOKMARKS_IN_ACTIVITY
            }
        controller2 = (controller!! as BaseActivity).getComponent(tag) as BookmarksController
        if (!controller2!!.initialized) {
            controller2!!.setup(openingMode)
            controller2!!.initialized = true
        }
    }

    override fun showError(s: String?) {
    }

    override fun onRefresh(vararg refreshables: Refreshable) {
        // Only a refresh that names BOOKMARKS reloads the list; the load is registered under the
        // DATA key of subscriptions, which the base class clears in onStop.
        if (shouldRefresh(Refreshable.BOOKMARKS, refreshables = *refreshables)) {
            val store = DataStore.instance()
            val source = Stream.create<Furniture>({ emitter -> store.emitBookmarks(emitter) }, BufferStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
            // Each furniture becomes a row of the list, which the adapter receives whole once the
            // bookmarks are all read.
            subscriptions.add(SubscriptionKey.DATA, BookmarksLoadAction(source, ArrayList(), this))
        }
    }

    /** The header's catalog button opens the catalog. */
    fun onHeaderClick(holder: BookmarksViewContent) {
        OpenCatalogAction(host!! as BaseActivity).invoke()
    }

    fun applyBehavior(behavior: NavigationSource) = setActionBarBehavior(behavior)

    val navigationMode: OpeningMode
        get() = openingMode

    override fun onDetach() {
        controller2 = null
        super.onDetach()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Uses the activity controller that onAttach set, since onAttach runs before onCreate;
        // adding this fragment to the adapter's listeners sends the item callbacks above to it.
        adapter = ItemsAdapter(this, controller!! as BaseActivity, null, ScaleMode.FIT_CENTER, false, false).apply {
            listeners.add(this@BookmarksFragment)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root =
            inflater.inflate(R.layout.fragment_bookmarks_normal, container, false)
                .apply {
                    // Binds the view content here so the recycler setup below has content to apply
                    // to.
                    bindView(this, savedInstanceState)
                }
        // For example, in DRAWER mode the column count comes from
        // bookmarks_recyclers_indrawer_columns, and in any other mode from
        // bookmarks_recyclers_columns.
        val columns = resources.getInteger(if (openingMode == OpeningMode.DRAWER) R.integer.bookmarks_recyclers_indrawer_columns else R.integer.bookmarks_recyclers_columns)
        updateView(BookmarksCategoryRecyclerSetup(this, columns))
        return root
    }

    override fun createViewContent(root: View): BookmarksViewContent = BookmarksViewContent(root)

    companion object {
        @JvmStatic
        fun getAdapter(fragment: BookmarksFragment): ItemsAdapter? = fragment.adapter
    }
}
