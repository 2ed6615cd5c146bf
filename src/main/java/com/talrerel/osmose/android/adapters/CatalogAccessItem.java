/*
 * Adapter item that shows one CatalogAccess entry in a catalog list. It supplies the
 * item_catalog_access layout and builds a CatalogAccessViewHolder for both the empty and the
 * filled case. On bind it writes the entry's name and loads its photo through the owning
 * CatalogListAdapter's Glide request manager with that adapter's FIT_CENTER options. When the
 * entry has no photo, the image view is hidden instead.
 */
package com.talrerel.osmose.android.adapters;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.RequestBuilder;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;

import adapteritems.ContentItem;
import app.catalog2.CatalogAccess;
import app.ui.holder.BaseItemHolder;
import imageoptions.GlideRequestOptions;
import listadapter.ItemAdapter;
import app.android.util.PhotoStyle;
import app.launch.PhotoStyleUtils;

import java.util.List;

public final class CatalogAccessItem extends ContentItem {
    /**
     * Owning list adapter, kept so that bind can reach its per-context Glide request manager.
     */
    public final CatalogListAdapter adapter;

    public CatalogAccessItem(
            @NonNull final CatalogListAdapter adapter,
            @NonNull final CatalogAccess content
        ) {
        super( content );
        this.adapter = adapter;
    }

    @Override
    public final int getLayoutResInternal() {
        return R.layout.item_catalog_access;
    }

    /**
     * Empty and content holders are the same class here, so both factory methods return an
     * identical CatalogAccessViewHolder.
     */
    @Override
    public BaseItemHolder createEmptyViewHolderInternal(
        @NonNull final ItemAdapter adapter,
        @NonNull final View view
    ) {
        return new CatalogAccessViewHolder( view, adapter );
    }

    @Override
    public BaseItemHolder createViewHolderInternal(
        @NonNull final ItemAdapter adapter,
        @NonNull final View view
    ) {
        return new CatalogAccessViewHolder( view, adapter );
    }

    @Override
    public void bindViewHolderInternal(
        @NonNull final ItemAdapter adapter,
        @NonNull final BaseItemHolder holder,
        final int position,
        @NonNull final List payloads
    ) {
        final CatalogAccessViewHolder viewHolder = (CatalogAccessViewHolder) holder;
        final Context context = viewHolder.itemView.getContext();
        // The cast assumes this item was built with the CatalogAccess constructor; content of any
        // other type throws ClassCastException here.
        final CatalogAccess catalogAccess = (CatalogAccess) content;

        viewHolder.nameText.setText( catalogAccess.name );

        final View imageContainer = viewHolder.photoImage;
        final String photo = catalogAccess.photo;

        // A null photo collapses the view with GONE, so the row gives it no space. The VISIBLE
        // branch is needed so that a recycled holder, hidden for an earlier entry, shows its image
        // again.
        if ( photo != null ) {
            final RequestBuilder request = this.adapter.getRequestManager( context )
                    .load( photo )
                    .apply( (GlideRequestOptions) CatalogListAdapter.getGlideOptions().get( PhotoStyle.FIT_CENTER ) );
            final TalrerelImageView photoImage = viewHolder.photoImage;
            // applyPhotoStyle wraps the request for the FIT_CENTER style before set hands the
            // result to the image view.
            photoImage.set(
                    PhotoStyleUtils.applyPhotoStyle(
                            request,
                            photoImage,
                            PhotoStyle.FIT_CENTER,
                            false,
                            0,
                            24,
                            null
                    )
            );
            imageContainer.setVisibility( View.VISIBLE );
        } else {
            imageContainer.setVisibility( View.GONE );
        }
    }

}
