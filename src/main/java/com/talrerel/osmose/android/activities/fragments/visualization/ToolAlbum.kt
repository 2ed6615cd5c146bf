/*
 * Shows the configurator's photo album in a side panel through a PhotoAdapter. onAttach looks up
 * the album controller in the host activity by the targeted key and gives it a normal opening mode
 * if it is not ready yet. onCreate then builds the adapter and subscribes that controller to it,
 * so onAttach must have run first. onCreateView binds the views and queues the recycler setup
 * until the view is ready.
 */
package com.talrerel.osmose.android.activities.fragments.visualization

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.android.base.ConfiguratorScreen
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.adapters.PhotoAdapter
import com.talrerel.osmose.android.duvivier.R
import app.presentation.state.AlbumController
import app.android.util.PhotoStyle
import app.fragments.bindings.NavigationMode
import app.settings.FurnitureAlbumController
import app.visualization.AlbumRecyclerSetup
import app.visualization.AlbumViewHolder
import com.talrerel.osmose.android.activities.fragments.controller

class ToolAlbum : BaseFragment<AlbumViewHolder>() {
    companion object {
        /**
         * Static accessor so code outside the class, Java included, can read the adapter, which
         * stays null until onCreate has run.
         */
        @JvmStatic
        fun getAdapter(album: ToolAlbum): PhotoAdapter? = album.adapter
    }

    internal var albumController: AlbumController? = null

    internal var adapter: PhotoAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        albumController = (controller!! as BaseActivity).getComponent(targetedController!!) as AlbumController
        val http = albumController as FurnitureAlbumController
        // The ready flag lives on the controller, so only an attach that finds it not ready sets
        // the opening mode; later attaches keep whatever mode it already has.
        if (!http.ready) {
            http.setOpeningMode(NavigationMode.NORMAL)
            http.ready = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        adapter = PhotoAdapter(this).apply {
            // The size is set before prepareLayout so that the rebind uses the new value.
            size = resources.getDimensionPixelOffset(R.dimen.configurator_sideview_album_photo_size)
            prepareLayout()
            setPhotoStyle(PhotoStyle.FIT_CENTER)
            setBitmapConfig(Bitmap.Config.ARGB_8888)
            // albumController!! holds here because the fragment lifecycle runs onAttach before
            // onCreate.
            listeners.add(albumController!!)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_album, container, false)

        bindViews(root, savedInstanceState)

        runWhenViewReady(AlbumRecyclerSetup(this))

        return root
    }

    override fun onDetach() {
        albumController = null
        super.onDetach()
    }

    override fun createViewHolder(itemView: View): ConfiguratorScreen = AlbumViewHolder(itemView)
}

/** The photos are bound again to the adapter's new size. */
private fun PhotoAdapter.prepareLayout() = dispatchDiffUpdates()
