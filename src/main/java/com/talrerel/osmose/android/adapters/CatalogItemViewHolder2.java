/*
 * Holds the background image and name text views of a catalog cell. When the flag is true both
 * fields stay null and no lookup runs, giving an empty holder, so any code that binds it has to
 * null-check each view.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;
import android.widget.TextView;

import app.views.AbstractItemView;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;
import listadapter.ItemAdapter;
import checks.Checks;

public final class CatalogItemViewHolder2 extends AbstractItemView {
    public final TalrerelImageView backgroundImage;
    public final TextView nameText;

    public CatalogItemViewHolder2(View itemView, ItemAdapter adapter, boolean z) {
        super(itemView, adapter);
        Checks.checkParameterIsNotNull(itemView, "itemView");
        Checks.checkParameterIsNotNull(adapter, "adapter");
        this.nameText = z ? null : (TextView) itemView.findViewById(R.id.item_catalog_name);
        this.backgroundImage = !z ? (TalrerelImageView) itemView.findViewById(R.id.item_catalog_background) : null;
    }
}
