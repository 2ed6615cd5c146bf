/*
 * Looks up the icon, label and value text views of one detail row and stores itself as the view's
 * tag, so the row's views can be reached again from the view. For SYMBOLS the value text is sized
 * in pixels to the item height, and for TEXT_ICON the icon text is.
 */
package datasheet.ui;

import android.view.View;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelTextView;

import checks.Checks;

public final class MoreInfoViewHolder {
  public final TalrerelTextView iconView;
  public final TalrerelTextView labelView;
  public final DetailsItemType type;
  public final TalrerelTextView valueView;
  public final View view;

  public MoreInfoViewHolder(View view, DetailsItemType type) {
    View iconViewRaw;
    Checks.checkParam(type, "type");
    this.view = view;
    this.type = type;
    view.setTag(this);
    // Only the TEXT_ICON branch below uses the icon, so that layout must provide it.
    iconViewRaw = view.findViewById(R.id.fragment_description_details_moreinfo_icon);
    this.iconView = (TalrerelTextView) iconViewRaw;
    View labelView = view.findViewById(R.id.fragment_description_details_moreinfo_label);
    Checks.checkNotNull(labelView, "findViewById(...)");
    this.labelView = (TalrerelTextView) labelView;
    View valueView = view.findViewById(R.id.fragment_description_details_moreinfo_value);
    Checks.checkNotNull(valueView, "findViewById(...)");
    this.valueView = (TalrerelTextView) valueView;
    if (type == DetailsItemType.SYMBOLS) {
      TalrerelTextView iconView2 = this.valueView;
      // pixelSizing is set before setTextSize, which is given the item-height dimension as a pixel
      // offset.
      iconView2.pixelSizing = true;
      iconView2.setTextSize(view.getResources().getDimensionPixelOffset(R.dimen.furniture_description_details_item_height));
    } else if (type == DetailsItemType.TEXT_ICON) {
      TalrerelTextView iconView3 = this.iconView;
      iconView3.pixelSizing = true;
      iconView3.setTextSize(view.getResources().getDimensionPixelOffset(R.dimen.furniture_description_details_item_height));
    }
  }
}
