/*
 * Holds the four views a configuration cell binds: name, price, the sales coefficient tint target,
 * and the image.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;
import android.widget.TextView;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;
import checks.Checks;
import listadapter.ItemAdapter;
import app.views.AbstractItemView;

public final class ConfigurationViewHolder extends AbstractItemView {
    /**
     * Field initializers run after the superclass constructor returns and before the null checks
     * below. findViewById returns null for an id absent from the layout, which ConfigurationItem's
     * checkNotNull calls catch for name, price and image.
     */
    public final TextView nameView = ((TextView) this.itemView.findViewById(R.id.item_configuration_name));
    public final TextView priceView = ((TextView) this.itemView.findViewById(R.id.item_configuration_price));
    public final TalrerelImageView salesCoefficientView = ((TalrerelImageView) this.itemView.findViewById(R.id.item_configuration_sales_coefficient));
    public final TalrerelImageView imageView = ((TalrerelImageView) this.itemView.findViewById(R.id.item_configuration_image));

    public ConfigurationViewHolder(View view, ItemAdapter itemAdapter) {
        super(view, itemAdapter);
        Checks.checkNotNullParameter(view, "itemView");
        Checks.checkNotNullParameter(itemAdapter, "adapter");
    }
}
