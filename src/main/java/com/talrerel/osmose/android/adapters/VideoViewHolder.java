/*
 * Holds the name text and photo views of one video row, found by id once when the holder is
 * created so that VideoItemAdapterItem can fill them on each bind.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;
import android.widget.TextView;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;

import listadapter.ItemAdapter;
import app.views.AbstractItemView;

public final class VideoViewHolder extends AbstractItemView {
    /**
     * UI elements.
     */
    public final TextView nameText;
    public final TalrerelImageView photo;

    public VideoViewHolder(final View itemView, ItemAdapter adapter) {
        super(itemView, adapter);

        nameText = itemView.findViewById(R.id.item_video_name);
        photo = itemView.findViewById(R.id.item_video_photo);
    }
}
