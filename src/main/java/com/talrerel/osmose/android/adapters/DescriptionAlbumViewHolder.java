/*
 * Holds the album RecyclerView of a description row and sets its height, at creation, to one image
 * height plus padding above and below.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talrerel.osmose.android.duvivier.R;

import listadapter.ItemAdapter;
import app.views.AbstractItemView;

public final class DescriptionAlbumViewHolder extends AbstractItemView {
    public final RecyclerView albumRecyclerView;

    public DescriptionAlbumViewHolder(View itemView, ItemAdapter adapter) {
        super(itemView, adapter);
        View view = itemView.findViewById(R.id.fragment_description_album_recycler);
        this.albumRecyclerView = (RecyclerView) view;
        int imageDimension = itemView.getResources().getDimensionPixelOffset(R.dimen.furniture_description_image_height);
        int mainPadding = itemView.getResources().getDimensionPixelOffset(R.dimen.furniture_description_inside_padding);
        ViewGroup.LayoutParams layoutParams = this.albumRecyclerView.getLayoutParams();
        // For example, an image height of 200 px and padding of 16 px give 16 * 2 + 200 = 232 px;
        // the params object is changed in place.
        layoutParams.height = mainPadding * 2 + imageDimension;
    }
}
