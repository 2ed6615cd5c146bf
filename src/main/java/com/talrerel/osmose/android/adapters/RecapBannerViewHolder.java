/*
 * Holder for the recap banner layout. It looks up the photo, name and title views once so
 * AdapterState can fill them on each bind, and it extends ItemViewHolder so AdapterState can
 * narrow the holder it receives.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;
import android.widget.TextView;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;

import listadapter.ItemAdapter;

public final class RecapBannerViewHolder extends ItemViewHolder {
    public final TalrerelImageView photoView;
    public final TextView nameView;
    public final TextView titleView;

    public RecapBannerViewHolder(View itemView, ItemAdapter adapter) {
        super(itemView, adapter);
        // The layout must contain all three ids; a missing one leaves a null field that binding
        // would dereference.
        View view = itemView.findViewById(R.id.item_recap_banner_photo);
        this.photoView = (TalrerelImageView) view;
        view = itemView.findViewById(R.id.item_recap_banner_name);
        this.nameView = (TextView) view;
        view = itemView.findViewById(R.id.item_recap_banner_title);
        this.titleView = (TextView) view;
    }
}
