/*
 * Holds the name text and photo views of one catalog access row, found once when the holder is
 * built so binding code reads fields instead of searching the view tree. Each lookup is
 * null-checked first, so a layout that lacks either id fails at construction.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;

import app.views.AbstractItemView;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;
import com.talrerel.osmose.android.util.views.TalrerelTextView;
import listadapter.ItemAdapter;
import checks.Checks;

public final class CatalogAccessViewHolder extends AbstractItemView {
    public final TalrerelTextView nameText;
    public final TalrerelImageView photoImage;

    public CatalogAccessViewHolder(
            final View itemView, final ItemAdapter adapter) {
        super(itemView, adapter);
        Checks.checkParameterIsNotNull(itemView, "itemView");
        Checks.checkParameterIsNotNull(adapter, "adapter");
        View _findViewById = itemView.findViewById(R.id.catalog_access_name);
        // Fails here rather than later during binding if the id is absent from the inflated
        // layout.
        Checks.checkNotNull(_findViewById);
        // The cast assumes the layout declares this id as an TalrerelTextView; any other view
        // type throws ClassCastException at bind time.
        this.nameText = (TalrerelTextView) _findViewById;
        View _findViewById2 = itemView.findViewById(R.id.catalog_access_photo);
        Checks.checkNotNull(_findViewById2);
        this.photoImage = (TalrerelImageView) _findViewById2;
    }
}
