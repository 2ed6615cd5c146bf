/*
 * Shows the album full screen, with the same controller lookup and opening-mode setup as the side
 * album. Unlike that fragment it builds no adapter: one is handed in through setAdapter.
 * loadPhotos then turns the controller's photo list into list items and posts them to that
 * adapter. Back presses are passed to the controller so it can close the fullscreen album.
 */
package com.talrerel.osmose.android.activities.fragments.visualization

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import adapteritems.ListItem
import com.talrerel.osmose.core.model.objects.server.Photo
import app.android.base.ConfiguratorScreen
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.adapters.PhotoAdapter
import com.talrerel.osmose.android.duvivier.R
import app.presentation.state.AlbumController
import app.fragments.bindings.NavigationMode
import app.settings.FurnitureAlbumController
import app.visualization.AlbumFullscreenViews as AlbumFullscreenHolder
import app.visualization.AlbumFullscreenSetup
import com.talrerel.osmose.android.activities.fragments.controller

class ToolAlbumFullscreen : BaseFragment<AlbumFullscreenHolder>() {
    companion object {
        @JvmStatic
        fun getAdapter(fullscreen: ToolAlbumFullscreen): PhotoAdapter? = fullscreen.adapter

        /**
         * Static entry point for callers outside the class; an adapter has to be set here before
         * loadPhotos posts anything.
         */
        @JvmStatic
        fun setAdapter(fullscreen: ToolAlbumFullscreen, adapter: PhotoAdapter?) {
            fullscreen.adapter = adapter
        }

        @JvmStatic
        fun loadPhotos(fullscreen: ToolAlbumFullscreen) = fullscreen.loadPhotos()
    }

    private var albumController: AlbumController? = null

    private var adapter: PhotoAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        albumController = (controller!! as BaseActivity).getComponent(targetedController!!) as AlbumController
        val http = albumController as FurnitureAlbumController
        if (!http.ready) {
            http.setOpeningMode(NavigationMode.NORMAL)
            http.ready = true
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.fragment_fullscreen_album, container, false)

        bindViews(root, savedInstanceState)

        runWhenViewReady(AlbumFullscreenSetup(this))

        return root
    }

    override fun onDetach() {
        albumController = null
        super.onDetach()
    }

    fun loadPhotos() {
        // With no controller attached the photo list is empty, so an empty item list is posted.
        val photos = albumController?.let { (it as FurnitureAlbumController).photos as List<Photo> } ?: emptyList()
        val items = ArrayList<ListItem>()

        // With no adapter nothing is posted. Each photo's item is built with its position, so
        // three photos give items for indices 0, 1 and 2, all posted together in one call.
        adapter?.let { adapter ->
            photos.withIndex().forEach { items.add(adapter.createPhotoItem(it.index, it.value)) }
            adapter.postItems(items)
        }
    }

    override fun createViewHolder(itemView: View): ConfiguratorScreen = AlbumFullscreenHolder(itemView)

    /**
     * The answer is the result of the controller's hideFullscreenAlbum; with no controller
     * attached it is false.
     */
    override fun onBackPressed(): Boolean = albumController?.let { (it as FurnitureAlbumController).hideFullscreenAlbum() } ?: false
}
