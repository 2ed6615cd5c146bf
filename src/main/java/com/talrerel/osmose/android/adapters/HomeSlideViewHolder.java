/*
 * Holds the photo view of a home slide cell. For content cells only, it sets the item height to
 * the homeslides_recyclers_item_height dimension, while empty-mode cells keep the layout's height.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;
import android.view.ViewGroup;

import app.views.AbstractItemView;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;

import listadapter.ItemAdapter;

public final class HomeSlideViewHolder extends AbstractItemView {
    public final TalrerelImageView photoView;


    public HomeSlideViewHolder(final View itemView, final ItemAdapter adapter, final boolean emptyMode ) {
        super( itemView, adapter );
        photoView = itemView.findViewById( R.id.item_slide_photo );
        if ( !emptyMode ) {
            // Changes the existing LayoutParams object in place, so the item view must already
            // have layout params when the holder is built.
            final ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.height = itemView.getResources().getDimensionPixelOffset(
                R.dimen.homeslides_recyclers_item_height
            );
        }
    }
}
