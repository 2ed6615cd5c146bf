/*
 * Shows the full-screen photo album of the datasheet held by the catalog controller's datasheet
 * presenter. onAttach fetches that presenter through the host activity and listens to it, and
 * onDetach unregisters. Photos from the configuration's furniture album are posted into
 * photoAdapter on showNavigationHelp and loadPhotos, and on search changes through a queued
 * AlbumUpdateTask. The view is prepared by FurnitureAlbumSetup, and state changes queue
 * AlbumInitialPositionSetter.
 */
package com.talrerel.osmose.android.activities.fragments.datasheet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.settings.DatasheetPresenter
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.adapters.PhotoAdapter
import com.talrerel.osmose.android.duvivier.R
import app.settings.CatalogController
import datasheet.AlbumUpdateTask
import datasheet.ui.FurnitureAlbumSetup
import datasheet.ui.DetailsViewHolder as FurnitureAlbumViewHolder
import presenters.AutoApplyCallback
import app.settings.DatasheetPresenter as CatalogPresenterHolder
import search.FurnitureSearchOwner
import app.recycler.StateListener
import datasheet.ui.AlbumInitialPositionSetter
import com.talrerel.osmose.android.activities.fragments.controller

class FurnitureAlbumFragment : BaseFragment<FurnitureAlbumViewHolder>(), AutoApplyCallback,
    FurnitureSearchOwner, StateListener {

    /**
     * Not assigned in this class; refreshAlbum does nothing while it is null.
     */
    var photoAdapter: PhotoAdapter? = null
    var presenter: CatalogPresenterHolder? = null

    override fun onFurnitureSearchChanged() {
        // Search changes enqueue an update task rather than posting photos directly.
        viewReadyQueue.enqueue(AlbumUpdateTask(this))
    }

    fun refreshAlbum() {
        // Nothing is posted if the presenter, state, configuration or adapter is missing. A
        // furniture with no album posts an empty list. mapIndexed passes each photo's index to
        // createPhotoItem, so the third photo gets index 2.
        presenter?.datasheetState?.configuration?.let { configuration ->
            photoAdapter?.let {
                it.postItems(
                    (configuration.furniture()?.albumPhotos() ?: listOf()).mapIndexed(
                        it::createPhotoItem
                    )
                )
            }
        }
    }

    /** Shows the album's photos, read from the datasheet's configuration. */
    fun loadPhotos() {
        refreshAlbum()
    }

    /** Once the album holds photos, the pager moves to the photo it was opened on. */
    override fun onStateChanged() {
        runWhenViewReady(AlbumInitialPositionSetter(this))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity and targetedController non-null; otherwise the cast or
        // !! throws.
        presenter = ((controller as BaseActivity).getComponent(
            targetedController!!
        ) as CatalogController).datasheetController
        (presenter as DatasheetPresenter).addListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflateView(inflater, container, savedInstanceState, R.layout.fragment_fullscreen_album)
        .also { runWhenViewReady(FurnitureAlbumSetup(it, this)) }

    override fun onDetach() {
        // The listener is removed before the reference is cleared.
        presenter?.removeListener(this)
        presenter = null
        super.onDetach()
    }

    override fun createViewHolder(root: View): FurnitureAlbumViewHolder =
        FurnitureAlbumViewHolder(root)

    override fun showNavigationHelp() {
        refreshAlbum()
    }

    companion object
}
