/*
 * Holds the name, total and date views of one project row in the cart list and attaches
 * CartClickListener to its remove and visualize buttons.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrerel.osmose.android.duvivier.R;

import listadapter.ItemAdapter;

public final class ProjectCartViewHolder extends BaseItemViewHolder {
    /**
     * UI elements.
     */
    public final TextView projectNameText;
    public final TextView projectTotalText;
    public final TextView dateText;

    public ProjectCartViewHolder(
            final ConfigurationAdapter parent, final View itemView, ItemAdapter adapter) {
        super(itemView, adapter);

        // The ids are resolved once here; each must exist in the inflated layout or the field is
        // null.
        projectNameText = itemView.findViewById(R.id.item_cart_project_name);
        projectTotalText = itemView.findViewById(R.id.item_cart_project_total);
        dateText = itemView.findViewById(R.id.item_cart_date);

        // Click listener
        final ImageView removeButton = itemView.findViewById(R.id.item_cart_button_remove);
        // Remove uses action 0, which makes CartClickListener call onReset; visualize uses 1,
        // which leads to onValues with the row position.
        removeButton.setOnClickListener(
                new CartClickListener(
                        this, parent, 0));

        final ImageView visualizeButton =
                itemView.findViewById(R.id.item_cart_button_visualize);
        visualizeButton.setOnClickListener(
                new CartClickListener(
                        this, parent, 1));
    }
}
