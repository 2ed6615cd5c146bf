/*
 * Shows the recap's configurations as a vertical list of photo rows anchored to the bottom.
 * onAttach takes the recap presenter from the host activity, onCreate builds the StylePhotoAdapter
 * with the fragment as its listener, and onCreateView attaches that adapter to the recycler. On
 * refresh, when BaseActivity.shouldRefresh accepts the given sections, each configuration of the
 * presenter becomes a ConfigurationItem and the whole list is posted to the adapter.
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
import com.talrerel.osmose.android.adapters.ConfigurationItem
import com.talrerel.osmose.android.adapters.StylePhotoAdapter
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.recycler.LinearLayoutManager
import app.presentation.state.SenderFormListener
import app.core.ToolboxSection
import listeners.RecapListener as SensorEventObserver
import app.android.util.PhotoStyle
import app.settings.ProjectRecapPresenter
import app.recycler.RecyclerConfigurator as RecyclerHelpers
import app.visualization.RootViewHolder
import com.talrerel.osmose.android.activities.fragments.controller

class ToolRecapList : BaseFragment<RootViewHolder>(), SensorEventObserver {
    companion object {
        /** The recap presenter the list follows, for the adapter's row taps. */
        @JvmStatic
        fun getRecapScreen(list: ToolRecapList) = list.recapController
    }

    private var recapController: SenderFormListener? = null

    private var adapter: StylePhotoAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast is not nullable, so a missing component or one of another type throws here.
        recapController = (controller!! as BaseActivity).getComponent(targetedController!!) as SenderFormListener
        (recapController as ProjectRecapPresenter).addListener(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = StylePhotoAdapter(this, PhotoStyle.CENTER_CROP).apply {
            listeners.add(this@ToolRecapList)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.basic_recycler, container, false)
        bindViews(root, savedInstanceState)
        root.findViewById<RecyclerView>(R.id.recycler).apply {
            setHasFixedSize(true)
            // stackFromEnd keeps the rows anchored to the bottom of the list, and adapter!! holds
            // because onCreate runs before onCreateView.
            val binding = RecyclerHelpers.applyLinearLayout(
                    LinearLayoutManager(context, RecyclerView.VERTICAL).apply { stackFromEnd = true },
                    this,
                    this@ToolRecapList.adapter!!
            )
            cleanups.add(binding)
            binding.attach()
        }

        return root
    }

    override fun onDetach() {
        // Only the presenter is cleared; the adapter is kept across detach.
        recapController = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        refresh()
    }

    override fun onRefresh(vararg sections: ToolboxSection) {
        super.onRefresh(*sections)
        // Nothing is posted unless both the presenter and the adapter are present. Two
        // configurations give two ConfigurationItem rows, posted in one call.
        recapController?.let { controller -> adapter?.let { adapter ->
            if (BaseActivity.shouldRefresh(null, refreshables = *sections)) {
                (controller as ProjectRecapPresenter).configurations.map { ConfigurationItem(adapter, it) }.run(adapter::postItems)
            }
        } }
    }

    override fun createViewHolder(itemView: View): ConfiguratorScreen = RootViewHolder(itemView, 1)

}
