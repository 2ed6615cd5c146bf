/*
 * View holder with no fields of its own; it only passes the view and adapter on to
 * BaseItemViewHolder.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;

import listadapter.ItemAdapter;

public final class EmptyHomeSlideViewHolder extends BaseItemViewHolder {

    public EmptyHomeSlideViewHolder(final View itemView, final ItemAdapter adapter ) {
        super( itemView, adapter );
    }

}
