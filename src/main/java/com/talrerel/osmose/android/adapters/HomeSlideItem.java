/*
 * Grid item for either one home slide or an empty cell in a HomeSlideGridAdapter. Both kinds use
 * the item_slide layout and a HomeSlideViewHolder. The empty-mode holder keeps the layout's own
 * height, while the content holder gets the fixed slide height. On bind, a slide without a photo
 * URL shows the background color and no bitmap. Otherwise its photo document is loaded by path
 * from DocumentCache through the adapter's Glide request manager, using the grid's shared request
 * options.
 */
package com.talrerel.osmose.android.adapters;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;
import com.talrerel.osmose.core.model.objects.server.Document;
import com.talrerel.osmose.core.model.objects.server.HomeSlide;
import com.talrerel.osmose.core.model.objects.server.Photo;

import adapteritems.ContentItem;
import app.cache2.DocumentCache;
import app.ui.holder.BaseItemHolder;
import listadapter.ItemAdapter;
import app.launch.UiUtils;

import java.util.List;

public final class HomeSlideItem extends ContentItem {
    public final HomeSlideGridAdapter adapter;

    /**
     * Create a new item
     * @param adapter  the parent adapter
     * @param position the position
     */
    public HomeSlideItem( final HomeSlideGridAdapter adapter, final int position ) {
        // Builds an item with no HomeSlide content, passing the position and fixed flags to
        // ContentItem.
        super( true, position, false, 4, null );
        this.adapter = adapter;
    }

    /**
     * Create a new item
     * @param adapter the parent adapter
     * @param content the content
     */
    public HomeSlideItem(
        final HomeSlideGridAdapter adapter,
        @NonNull final HomeSlide content
    ) {
        super( content );
        this.adapter = adapter;
    }

    @Override
    public final int getLayoutResInternal() {
        return R.layout.item_slide;
    }

    @Override
    public BaseItemHolder createEmptyViewHolderInternal(
        @NonNull final ItemAdapter adapter,
        @NonNull final View view
    ) {
        return new HomeSlideViewHolder( view, adapter, true );
    }

    @Override
    public BaseItemHolder createViewHolderInternal(
        @NonNull final ItemAdapter adapter,
        @NonNull final View view
    ) {
        return new HomeSlideViewHolder( view, adapter, false );
    }

    @Override
    public void bindViewHolderInternal(
            @NonNull final ItemAdapter adapter,
            @NonNull final BaseItemHolder holder,
            final int position,
            @NonNull final List payloads
    ) {
        final HomeSlideViewHolder viewHolder = (HomeSlideViewHolder) holder;
        // The cast assumes content is a HomeSlide, as set by the content constructor.
        final HomeSlide slide = (HomeSlide) content;
        // The URL is null either when the slide has no photo or when the photo has no URL; both
        // cases take the blank branch below.
        @Nullable final String imageUrl;
        final @Nullable Photo photo = slide.photo();
        if ( photo != null ) {
            imageUrl = photo.url();
        } else {
            imageUrl = null;
        }

        final TalrerelImageView imageView = viewHolder.photoView;
        if ( imageUrl == null ) {
            final Context context = imageView.getContext();
            // Clearing the bitmap as well as setting the background keeps a recycled holder from
            // still showing the previous slide's photo.
            imageView.setBackgroundColor(
                    UiUtils.getColorCompat( context, R.color.background )
            );
            imageView.setImageBitmap( null );
            return;
        }

        final Context context = imageView.getContext();
        final RequestManager requestManager = this.adapter.getRequestManager( context );
        // The URL serves only as a presence check; the image itself is loaded from the cached
        // document path. Here photo is non-null, since a non-null URL came from it.
        final Document document = photo.asDocument();
        final RequestBuilder request = requestManager
                .load( DocumentCache.getDocumentPath( document ) )
                .apply( HomeSlideGridAdapter.getRequestOptions() );
        imageView.set( request );
    }

}
