/*
 * Sets up a RecyclerView's layout manager, item decorations, item animator and optional header and
 * state listeners, then tears them down again. Instances come from the companion factories. Before
 * calling attach() once, callers adjust the public flags, extra view types, spacing, data listener
 * and span count. attach() applies all of it and swaps the adapter in as its last step. detach(),
 * which release() also runs, unregisters the listeners, removes the recycler from its parent and
 * nulls the fields, so it can run only once per instance.
 */
package app.recycler

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.android.base.ConfiguratorScreen
import app.launch.AnimationMode
import app.launch.TransitionType
import app.launch.ViewAnimator
import app.launch.ViewUtils
import com.google.common.collect.Sets
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.duvivier.R
import disposal.Releasable
import androidx.recyclerview.widget.GridLayoutManager
import com.talrerel.osmose.android.util.recycler.LinearLayoutManager

class RecyclerConfigurator : Releasable {
    private var recyclerView: RecyclerView? = null

    private var adapter: SelectableAdapter? = null

    private var headerListener: EmptyStateFader? = null

    private var dataListener: StateListener? = null

    private var layoutManager: RecyclerView.LayoutManager? = null

    /**
     * Holds the layout ids treated as full-width headers and footers. They are kept out of every
     * decoration and span all columns in a multi-column grid. Starts with four built-in list
     * header and footer layouts.
     */
    private var viewTypes: HashSet<Int>? = Sets.newHashSetWithExpectedSize<Int>(4).apply { addAll(listOf(R.layout.utils_list_header, R.layout.utils_list_footer, R.layout.utils_list_footer_text, R.layout.utils_list_footer_button)) }

    /**
     * Spacing decorations collected until attach() registers them. A decoration added after
     * attach() is never registered.
     */
    private var decorations: ArrayList<AdapterDecoration>? = ArrayList()

    /**
     * When set before attach(), this view is hidden at once and passed, with the recycler, to an
     * EmptyStateFader that is told the adapter's current empty state.
     */
    var headerView: View? = null

    /**
     * Takes precedence over animateItems. When both are false, the recycler keeps whatever item
     * animator it already had.
     */
    var animationsDisabled = false

    var animateItems = true

    /**
     * Must run before attach(), because the set is copied into the decorations there and is null
     * after detach().
     */
    fun addViewTypes(vararg viewTypes: Int) {
        for (viewType in viewTypes) {
            this.viewTypes!!.add(viewType)
        }
    }

    fun addSpacing(itemSpacing: Int) {
        decorations!!.add(SpacingDecoration(itemSpacing))
    }

    fun attach() {
        (layoutManager as? GridLayoutManager)?.let { if (it.spanCount > 1) it.spanSizeLookup = HeaderSpanSizeLookup() }

        // For linear configurators this repeats the assignment made in applyLinearLayout. For
        // grids it is the first assignment.
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.isFocusableInTouchMode = true

        if (animationsDisabled) {
            recyclerView!!.itemAnimator = null
        } else if (animateItems) {
            recyclerView!!.itemAnimator = FadeItemAnimator()
        }

        decorations!!.forEach {
            // Copied with addAll, so view types added after this loop do not reach decorations
            // that are already registered.
            it.excludedLayouts.addAll(viewTypes!!)
            recyclerView!!.addItemDecoration(it)
        }

        headerView?.let {
            // Hides the header instantly, and onEmptyChanged then brings it in line with the
            // adapter's current empty state.
            val animator = ViewAnimator.createAnimation(it, TransitionType.ALPHA_OUT)
            animator.setMode(AnimationMode.INSTANT)
            animator.start()
            headerListener = EmptyStateFader(it, recyclerView!!)
            val adapter = this.adapter!!
            adapter.selectionListeners.add(headerListener!!)
            headerListener!!.onEmptyChanged(adapter.isEmpty)
        }

        dataListener?.let {
            val adapter = this.adapter!!
            adapter.stateListeners.add(it)
            // Fires once right away only when the adapter already holds items.
            if (!adapter.isEmpty) it.onStateChanged()
        }

        // Runs last, after the listeners and decorations are in place. The false argument means
        // existing views are not removed and recycled.
        recyclerView!!.swapAdapter(adapter, false)
    }

    /** A fragment releases its lists when it is destroyed. */
    override fun release() = detach()

    /**
     * Listeners are removed while the adapter is still set. If none was registered, the removed
     * value is null.
     */
    fun detach() {
        adapter!!.selectionListeners.remove(headerListener)
        headerListener = null

        adapter!!.stateListeners.remove(dataListener)
        dataListener = null

        recyclerView?.let {
            // A NullPointerException thrown while detaching the adapter or removing the view is
            // ignored, so the fields below are still cleared.
            try {
                adapter!!.onDetachedFromRecyclerView(it)

                (it.parent as ViewGroup?)?.removeView(it)
            } catch (ignored: NullPointerException) {
            }
        }

        viewTypes = null

        recyclerView = null
        adapter = null

        layoutManager = null
        decorations!!.clear()
        decorations = null

        headerView = null
    }

    fun setDataListener(dataListener: StateListener) {
        this.dataListener = dataListener
    }

    /**
     * Works only for a GridLayoutManager. For a linear manager it logs an error and changes
     * nothing. For example, createGridRecycler starts at one column and setSpanCount(3) gives
     * three.
     */
    fun setSpanCount(count: Int) {
        try {
            (layoutManager as GridLayoutManager).spanCount = count
        } catch (e: ClassCastException) {
            Log.e("RecyclerUtils", "Cannot set span count on this layout manager")
        }
    }

    /**
     * Lets the registered header and footer view types span the whole row.
     */
    private inner class HeaderSpanSizeLookup : androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
        /**
         * With three columns, a position whose view type is utils_list_header returns 3 and fills
         * the row, while other items return 1. It also returns 1 once detach() has nulled the
         * adapter.
         */
        override fun getSpanSize(position: Int): Int {
            this@RecyclerConfigurator.adapter?.let { adapter ->
                layoutManager?.let { layoutManager ->
                    if (viewTypes!!.contains(adapter.getItemViewType(position))) {
                        return (layoutManager as GridLayoutManager).spanCount
                    }
                }
            }

            return 1
        }
    }

    companion object {
        /**
         * Convenience method for moving to a recycler position when needed
         */
        fun scrollWhenReady(target: BaseFragment<*>, adapter: SelectableAdapter, position: Int?, getRecycler: ConfiguratorScreen.() -> RecyclerView) {
            // A null position does nothing. The index is checked against the adapter's item count
            // only when the view is available, and an index past the end is skipped.
            position?.let { index ->
                target.viewHolder.withView {
                    if (index < adapter.items.size) ViewUtils.scrollToPosition(target.viewHolder, getRecycler(), index, false)
                }
            }
        }

        /**
         * Generates a grid view for the provided spanCount and adapter.
         *
         * @return the recycler view configurator
         */
        fun createGridRecycler(recyclerView: RecyclerView, adapter: SelectableAdapter, orientation: Int): RecyclerConfigurator {
            // Unlike the linear variant, the layout manager is only assigned to the recycler in
            // attach(). Its callers give the orientation (setSpanCount gives the columns).
            val layoutManager = GridLayoutManager(recyclerView.context, 1, orientation, false)

            val configurator = RecyclerConfigurator()
            configurator.recyclerView = recyclerView
            configurator.adapter = adapter
            configurator.layoutManager = layoutManager

            return configurator
        }

        /**
         * Generates a linear layout for the provided orientation.
         *
         * @return the recycler view configurator
         */
        fun createLinearRecycler(recyclerView: RecyclerView, adapter: SelectableAdapter, orientation: Int): RecyclerConfigurator {
            val layoutManager = LinearLayoutManager(recyclerView.context, orientation)

            return applyLinearLayout(layoutManager, recyclerView, adapter)
        }

        /**
         * Accepts any androidx LinearLayoutManager, including one the caller has already
         * configured.
         */
        fun applyLinearLayout(layoutManager: androidx.recyclerview.widget.LinearLayoutManager, recyclerView: RecyclerView, adapter: SelectableAdapter): RecyclerConfigurator {
            val configurator = RecyclerConfigurator()
            configurator.recyclerView = recyclerView
            configurator.adapter = adapter
            configurator.layoutManager = layoutManager
            configurator.recyclerView!!.layoutManager = configurator.layoutManager

            return configurator
        }

        /**
         * Observes the first completely visible recycler item, or -1 if it is not visible completely
         */
        fun observeFirstVisible(target: BaseFragment<*>, getRecycler: ConfiguratorScreen.() -> RecyclerView, callback: (Int) -> Unit) {
            target.viewHolder.withView {
                // The cast also accepts grid configurators, since GridLayoutManager extends
                // LinearLayoutManager. The callback receives the position computed when the block
                // runs.
                callback((getRecycler().layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstCompletelyVisibleItemPosition())
            }
        }
    }
}
