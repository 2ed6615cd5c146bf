/*
 * Holder for part chooser thumbnails that finds the title and photo views and sizes the row from
 * the part_chooser_item_size dimension. The boolean decides the axis: true fills the parent's
 * height and uses the size as width, while false uses the size as height and fills the width.
 */
package app.chooser6;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;

import listadapter.ItemAdapter;

import checks.Checks;

public final class PartChooserThumbHolder extends ChooserItemBaseHolder {
    public final TextView titleView;
    public final TalrerelImageView photoView;

    public PartChooserThumbHolder(View view, ItemAdapter itemAdapter, boolean z) {
        super(view, itemAdapter);
        Checks.checkNotNullParameter(view, "itemView");
        Checks.checkNotNullParameter(itemAdapter, "adapter");
        View findViewById = view.findViewById(R.id.item_part_chooser_title);
        Checks.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.item_chooser_photo);
        Checks.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.photoView = (TalrerelImageView) findViewById2;
        // The view must already carry layout params, since both branches change them in place.
        int dimensionPixelOffset = view.getResources().getDimensionPixelOffset(R.dimen.part_chooser_item_size);
        // For example, with a 100 px dimension, true gives width 100 and height MATCH_PARENT;
        // false gives height 100 and width MATCH_PARENT.
        if (z) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.width = dimensionPixelOffset;
        } else {
            ViewGroup.LayoutParams layoutParams2 = view.getLayoutParams();
            layoutParams2.height = dimensionPixelOffset;
            layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }
}
