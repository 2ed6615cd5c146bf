/*
 * Holds the views of one furniture row in the cart list, resolving each by id once when the holder
 * is built so later binds reuse them. It also wires the row's remove and visualize buttons to
 * ItemClickListener instances that carry this holder, the ConfigurationAdapter and an action code.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;

import listadapter.ItemAdapter;

public final class CartFurnitureViewHolder extends BaseItemViewHolder {
    /**
     * UI elements.
     */
    public final View cartBackground;
    public final TalrerelImageView photo;
    public final TextView referenceText;
    public final TextView quantityText;
    public final TextView nameText;
    public final TextView priceText;
    public final TextView dateText;
    public final ImageView visualizeButton;
    public final View variantLayout;
    public final LinearLayout headerLayout;

    public CartFurnitureViewHolder(
            final ConfigurationAdapter parent, final View itemView, ItemAdapter adapter) {
        super(itemView, adapter);

        // findViewById returns null for an id missing from the inflated layout, so every id here
        // must exist in the row layout the holder is created with.
        cartBackground = itemView.findViewById(R.id.item_cart_background);

        photo = itemView.findViewById(R.id.item_cart_photo);

        referenceText = itemView.findViewById(R.id.item_cart_details_main_reference);
        quantityText = itemView.findViewById(R.id.item_cart_details_quantity);

        nameText = itemView.findViewById(R.id.item_cart_name);
        priceText = itemView.findViewById(R.id.item_cart_price);
        dateText = itemView.findViewById(R.id.item_cart_date);

        visualizeButton = itemView.findViewById(R.id.item_cart_button_visualize);

        variantLayout = itemView.findViewById(R.id.item_cart_variant_layout);
        headerLayout =
                itemView.findViewById(R.id.item_cart_header_furniture_alone);

        // Click listener
        final ImageView removeButton = itemView.findViewById(R.id.item_cart_button_remove);
        // Remove gets action code 0 and visualize gets 1; the remove button is not kept as a field
        // because only its listener is needed.
        removeButton.setOnClickListener(new ItemClickListener(this, parent, 0));

        visualizeButton.setOnClickListener(new ItemClickListener(this, parent, 1));
    }
}
