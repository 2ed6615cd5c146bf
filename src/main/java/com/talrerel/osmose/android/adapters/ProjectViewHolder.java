/*
 * Caches the text, photo and button views of a project row so binding code can set them without
 * repeated lookups; an empty-state row skips every lookup.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;
import android.widget.TextView;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;

import listadapter.ItemAdapter;
import app.views.AbstractItemView;

public final class ProjectViewHolder extends AbstractItemView {
    /**
     * All fields are public and mutable but are assigned only in the constructor here.
     */
    public TextView customerView;
    public TextView dateView;
    public TextView loginView;
    public TextView nameView;
    public TextView totalPriceView;
    public TextView productCountView;
    public TalrerelImageView photoView;
    public View removeButtonView;
    public View visualizeButtonView;

    public ProjectViewHolder(View itemView, ItemAdapter adapter, boolean isEmpty) {
        super(itemView, adapter);
        // When isEmpty is true every field stays null, so binding code must not touch them for the
        // empty row.
        if (!isEmpty) {
            View view = itemView.findViewById(R.id.item_project_date);
            dateView = (TextView) view;
            view = itemView.findViewById(R.id.item_project_customer);
            customerView = (TextView) view;
            view = itemView.findViewById(R.id.item_project_login);
            loginView = (TextView) view;
            view = itemView.findViewById(R.id.item_project_name);
            nameView = (TextView) view;
            view = itemView.findViewById(R.id.item_project_total_price);
            totalPriceView = (TextView) view;
            view = itemView.findViewById(R.id.item_project_product_count);
            productCountView = (TextView) view;
            view = itemView.findViewById(R.id.item_project_photo);
            photoView = (TalrerelImageView) view;
            view = itemView.findViewById(R.id.item_project_button_remove);
            removeButtonView = view;
            view = itemView.findViewById(R.id.item_project_visualize);
            visualizeButtonView = view;
        }

    }
}
