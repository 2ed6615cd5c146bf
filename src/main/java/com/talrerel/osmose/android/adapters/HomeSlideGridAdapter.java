/*
 * Adapter for the home slide grid that turns a tap into presenting the slide, not selecting it.
 * All slide images share one static GlideRequestOptions, built once in the class initializer. In
 * canSelect, each listener is cast to HomeSlideGridFragment. Its selection manager is handed a
 * fresh HomeSlideItem for the tapped slide, and, if the fragment has a controller, that controller
 * updates the slide and gives it focus. The method then reports false, so the item is never marked
 * selected.
 */
package com.talrerel.osmose.android.adapters;

import androidx.fragment.app.Fragment;

import com.talrerel.osmose.android.activities.fragments.home.HomeSlideGridFragment;
import com.talrerel.osmose.core.model.objects.server.HomeSlide;

import adapteritems.ContentItem;
import adapteritems.ListItem;
import app.settings.HomeController;
import com.bumptech.glide.load.DecodeFormat;
import app.core.filter.FocusMode;
import imageoptions.GlideRequestOptions;
import app.recycler.SelectionActionMode;
import events.EventListener;
import app.recycler.SelectableAdapter;
import app.launch.UiUtils;

import java.util.HashSet;

/**
 * Home slides adapter. A tap presents the slide to each registered listener.
 */
public final class HomeSlideGridAdapter extends SelectableAdapter {
    public static final GlideRequestOptions requestOptions;
    /**
     * Because this is a HashSet, adding the same listener twice still presents a slide only once
     * per tap. When there are several listeners, the order in which they are visited is not
     * defined.
     */
    public final HashSet<EventListener> listeners = new HashSet<>();

    static {
        // Creates and discards a companion instance; its constructor ignores the null argument and
        // does nothing.
        new HomeSlidesAdapterCompanion(null);
        // Shared options for every slide image: RGB 565 decoding and no memory cache, which keeps
        // large slide bitmaps out of memory.
        final GlideRequestOptions options = new GlideRequestOptions()
                .placeholder(UiUtils.placeholder)
                .format(DecodeFormat.PREFER_RGB_565)
                .skipMemoryCache()
                .error();

        requestOptions = options;
    }

    public HomeSlideGridAdapter(Fragment context) {
        super(context);
    }

    /**
     * Static accessor that returns the same shared options instance on every call.
     */
    public static final GlideRequestOptions getRequestOptions() {
        return requestOptions;
    }

    @Override
    public boolean canSelect(ListItem listItem, int position) {
        ContentItem adapterItem = (HomeSlideItem) listItem;
        // Each listener must be a HomeSlideGridFragment, or this cast fails. With no listeners a
        // tap has no effect.
        for (EventListener element : listeners) {
            HomeSlide slide = (HomeSlide) adapterItem.content;
            HomeSlideGridFragment fragment = (HomeSlideGridFragment) element;
            SelectionActionMode presenter = fragment.selectionManager;
            HomeSlideGridAdapter slidesAdapter = fragment.gridAdapter;
            // A new item is built with the fragment's own adapter, not this one.
            presenter.handleItemSelect(new HomeSlideItem(slidesAdapter, slide));
            HomeController navigator = fragment.controller;
            if (navigator != null) {
                navigator.updateSlide(fragment, slide, FocusMode.GIVE_FOCUS);
            }
        }
        // Always false, so slides never stay selected.
        return false;
    }
}
