/*
 * Lists the items of one recap in a vertical recycler. onAttach finds the recap presenter in the
 * host activity and subscribes to it. onCreate sends a configuration handler through the
 * dispatcher, and each onStart refills the adapter from the presenter through the same dispatcher.
 * The adapter is set from outside through setAdapter, and closing refreshes only the last row when
 * the adapter knows which one that is.
 */
package com.talrerel.osmose.android.activities.fragments.visualization

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.android.base.ConfiguratorScreen
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.adapters.RecapAdapter3 as RecapItemAdapter
import com.talrerel.osmose.android.duvivier.R
import app.presentation.state.SenderFormListener
import app.presentation.state.ViewCallbacks
import listeners.RecapListener as SensorEventListener
import app.settings.ProjectRecapPresenter
import app.recycler.RecyclerConfigurator as RecyclerHelpers
import app.visualization.RecapItemConfigurationAction
import app.visualization.RecapItemConfigurationHandler
import app.visualization.RecapItemsPopulator
import app.visualization.RootViewHolder
import com.talrerel.osmose.android.activities.fragments.controller

class ToolRecapItem : BaseFragment<RootViewHolder>(), SensorEventListener, ViewCallbacks {

    companion object {
        fun setAdapter(item: ToolRecapItem, adapter: RecapItemAdapter?) {
            item.adapter = adapter
        }

        fun presenter(item: ToolRecapItem): SenderFormListener? = item.recapController
    }

    private var recapController: SenderFormListener? = null
    internal var adapter: RecapItemAdapter? = null

    /**
     * Built together with the fragment, so it already exists when onCreate uses it.
     */
    internal val dispatcher = RecapItemConfigurationAction(this)

    override fun onClosed() {
        // A lastPosition of 4 refreshes only row 4; a null lastPosition refreshes every row.
        adapter?.let {
            val lastPosition = it.lastPosition
            if (lastPosition != null) {
                val positions = ArrayList<Int>()
                positions.add(lastPosition)
                it.notifyPositionsChanged(positions)
            } else {
                it.notifyAllChanged()
            }
        }
    }

    override fun onLoaded() {
    }

    override fun onError() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A null component throws ClassCastException carrying the activity's class name, or a
        // fixed message when there is no activity.
        recapController = (controller!! as BaseActivity).getComponent(targetedController!!) as SenderFormListener? ?: throw ClassCastException(activity?.localClassName ?: "No activity must implement RecapController")
        (recapController as ProjectRecapPresenter?)?.addListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RecapItemConfigurationHandler(this).let(dispatcher::invoke)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.basic_recycler, container, false)
        bindViews(root, savedInstanceState)
        root.findViewById<RecyclerView>(R.id.recycler).apply {
            setHasFixedSize(true)
            // The recycler gets its adapter only if one was set before the view is created; the
            // binding is added to cleanups.
            this@ToolRecapItem.adapter?.let {
                val binding = RecyclerHelpers.createLinearRecycler(this, it, RecyclerView.VERTICAL)
                cleanups.add(binding)
                binding.attach()
            }
        }

        return root
    }

    /**
     * The casts use safe calls, so detaching without a presenter does nothing here.
     */
    override fun onDetach() {
        (recapController as ProjectRecapPresenter?)?.listeners?.remove(this)
        recapController = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        // Runs on each start, and only when both the adapter and the presenter are present.
        adapter?.let { adapter ->
            recapController?.let {
                RecapItemsPopulator(adapter, it).let(dispatcher::invoke)
            }
        }
    }

    override fun createViewHolder(itemView: View): ConfiguratorScreen = RootViewHolder(itemView, 0)
}
