package com.talrerel.osmose.android.activities.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.CatalogActivity
import com.talrerel.osmose.android.adapters.GridItem
import com.talrerel.osmose.android.adapters.ItemListener
import com.talrerel.osmose.android.adapters.ItemsAdapter
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import com.talrerel.osmose.core.model.objects.server.Furniture
import com.talrerel.osmose.core.model.objects.server.ServerCapture
import controllers.BookmarksController
import app.presentation.state.CatalogArgs as ControllerType
import data.DataStore
import details.FurnitureLoader
import images.ScaleMode
import kotlin.jvm.internal.k_2
import launch.LaunchAction
import operators.SharedStream
import parts.BookmarksViewContent
import parts.OpeningMode
import subscriptions.SubscriptionKey
import refresh.Refreshable
import app.fragments.bindings.NavigationMode as OpeningMode
import schedulers.WorkerPools
import streams.BufferStrategy
import io.reactivex.rxjava3.core.Flowable as Stream
import utils.FurnitureOpener
import utils.SubscribedCallback

/**
 * This fragment represent a grid view of bookmarks items
 */
class BookmarksFragment : BaseFragment<BookmarksViewContent>(), ItemListener {

    private var adapter: ItemsAdapter? = null

    private var controller2: BookmarksController? = null

    override fun onCaptureClicked(item: GridItem, capture: ServerCapture?) {
    }

    override fun onFurnitureClicked(item: GridItem, furniture: Furniture, i: Int) {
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

    override fun onFurnitureSelected(item: GridItem, furniture: Furniture?) {
    }

    override fun onFurnitureLongClicked(item: GridItem, furniture: Furniture?, i: Int): Boolean {
        return controller2!!.let {
            // The bookmark is added through the activity of the bookmarks controller, with the
            // favorite label as its name; false leaves the long press unconsumed.
            CatalogActivity.createNotGlobalFurnitureFav(
                it.activity!!,
                CatalogItem.fromFurniture(
                    furniture,
                    k_2.X(it, R.string.favorite),
                ),
            )

            false
        }
    }

    override fun onVisualizeClicked(item: GridItem, furniture: Furniture) {
        val activity: FragmentActivity = requireActivity()
        val id = furniture.id()
        val onVisualize: (Any?) -> Unit = {
            activityFragmentOperation(true) { activityController ->
                activityController.visualize(furniture)
            }
        }
        val subscriptions = this.subscriptions
        val action = LaunchAction.VISUALIZE
        val callback = SubscribedCallback(subscriptions, onVisualize)
        // The same onVisualize callback is passed both directly and wrapped with the fragment's
        // subscriptions.
        k_2.H(id, null, subscriptions, FurnitureOpener(activity, action, callback, null, 0), onVisualize)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val tag: ControllerType =
            if (openingMode == OpeningMode.DRAWER) {
                ControllerType.BOOKMARKS_IN_DRAWER
            } else {
                ControllerType.BOOKMARKS_IN_ACTIVITY
            }
        controller2 = controller!!.getController(tag) as BookmarksController
        if (!controller2!!.initialized) {
            controller2!!.setup(openingMode)
            controller2!!.initialized = true
        }
    }

    override fun onHeaderClicked(s: String?) {
    }

    override fun refresh(vararg refreshables: Refreshable) {
        if (BaseActivity.needsRefresh(Refreshable.BOOKMARKS, refreshables = *refreshables)) {
            val store = DataStore.instance()
            val source = Stream.create({ emitter -> store.emitBookmarks(emitter) }, BufferStrategy.BUFFER)
                .runOn(WorkerPools.io)
                .replayLatest()
            val bookmarks = SharedStream(source).skipRepeats().asStream()
            val items = ArrayList<Furniture>()
            // Items accumulate across emissions, and the adapter receives the whole growing list
            // after each one; skipRepeats only drops consecutive duplicates.
            subscriptions.add(SubscriptionKey.DATA) {
                bookmarks.subscribe { furniture ->
                    items.add(furniture)
                    adapter?.setItems(items)
                }
            }
        }
    }

    override fun onDetach() {
        controller2 = null
        super.onDetach()
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // onCreate follows onAttach, so controller is set here unless the host is not a
        // BaseActivityInterface.
        adapter = ItemsAdapter(this, controller!!, null, ScaleMode.FIT_CENTER, false, false).apply {
            listeners.add(this@BookmarksFragment)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root =
            inflater.inflate(R.layout.fragment_bookmarks_normal, container, false)
                .apply {
                    bindView(this, savedInstanceState)
                }
        // The drawer layout uses its own column count resource.
        val columns = resources.getInteger(if (openingMode == OpeningMode.DRAWER) R.integer.bookmarks_recyclers_indrawer_columns else R.integer.bookmarks_recyclers_columns)
        updateView { content -> content.bindAdapter(adapter, columns) }
        return root
    }

    override fun createViewContent(root: View): BookmarksViewContent = BookmarksViewContent(root)

    companion object
}
