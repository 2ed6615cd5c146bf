/*
 * Holder for a category row: once its arguments are checked it looks up the name, subtitle,
 * sales-coefficient image and background views a single time, so binding code reads these fields
 * instead of calling findViewById again.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;
import android.widget.TextView;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;
import com.talrerel.osmose.android.util.views.TalrerelTextView;

import listadapter.ItemAdapter;
import checks.Checks;
import app.views.AbstractItemView;

public final class CategoryViewHolder extends AbstractItemView {
  public final TalrerelTextView categoryName;
  public final TextView categorySubtitle;
  public final TalrerelImageView salesCoefficient;
  public final TalrerelImageView background;
  public final View textContainer;

  public CategoryViewHolder(View view, ItemAdapter itemAdapter) {
    super(view, itemAdapter);
    Checks.checkParameter(view, "itemView");
    Checks.checkParameter(itemAdapter, "adapter");
    this.categoryName =
        (TalrerelTextView) view.findViewById(R.id.item_category_name);
    this.categorySubtitle =
        (TextView) view.findViewById(R.id.item_category_subtitle);
    this.salesCoefficient =
        (TalrerelImageView) view.findViewById(R.id.item_category_sales_coefficient);
    this.background =
        (TalrerelImageView) view.findViewById(R.id.item_category_background);
    // A layout without item_category_text_container makes the whole row serve as the text
    // container.
    View findViewById = view.findViewById(R.id.item_category_text_container);
    if (findViewById != null) {
      view = findViewById;
    }
    this.textContainer = view;
  }
}
