/*
 * View holder for part chooser rows that wires child views according to the row type. The
 * type-based constructor first passes the view through ItemLayoutKt.applyItemLayout and marks the
 * holder as a header for HEADER rows, then finds the title. Part and theme rows also get photo,
 * delete and loading views, plus subtitle, price and loading text when they are not selectable.
 * Views that were not looked up stay null, and getPriceView guards against this for the price.
 */
package app.chooser6;

import android.view.View;
import android.widget.TextView;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem;

import app.views.AbstractItemView;

import listadapter.ItemAdapter;

import checks.Checks;

public final class PartChooserItemViewHolder extends AbstractItemView {
    public static final ItemLayoutKt factory = new ItemLayoutKt(null);
    public TextView loadingTextView;
    public TalrerelImageView photoView;
    public TextView priceView;
    public TextView subtitleView;
    public TextView titleView;
    public View loadingView;
    public View deleteButton;

    /**
     * This constructor finds no child views, so every view field stays null.
     */
    public PartChooserItemViewHolder(View view, ItemAdapter itemAdapter) {
        super(view, itemAdapter);
        Checks.checkNotNullParameter(view, "itemView");
        Checks.checkNotNullParameter(itemAdapter, "adapter");
    }

    public PartChooserItemViewHolder(View view, PartChooserItem.PartChooserItemType partChooserItemType, ItemAdapter itemAdapter, boolean editable, boolean selectable) {
        super(ItemLayoutKt.applyItemLayout(factory, view, partChooserItemType, editable, selectable), itemAdapter, partChooserItemType == PartChooserItem.PartChooserItemType.HEADER);
        Checks.checkNotNullParameter(view, "itemView");
        Checks.checkNotNullParameter(itemAdapter, "adapter");
        // Header rows show one title line, or three when editable; for example, editable true
        // gives setMaxLines(3) and a maximum width from furniture_part_header_max_width.
        int maxLines = 1;
        switch (partChooserItemType) {
            case PART_ITEM:
            case THEME_ITEM:
                this.titleView = view.findViewById(R.id.item_part_chooser_title);
                break;
            case HEADER:
                TextView textView = view.findViewById(R.id.item_part_chooser_title);
                this.titleView = textView;
                Checks.checkNotNull(textView);

                if (editable) {
                    maxLines = 3;
                }

                textView.setMaxLines(maxLines);
                if (editable) {
                    TextView textView1 = this.titleView;
                    textView1.setMaxWidth(textView1.getResources().getDimensionPixelOffset(R.dimen.furniture_part_header_max_width));
                    // Headers return here, so their photo, loading and price fields are never set.
                    return;
                }
                return;
            // Any other type value throws, so the constructor never completes for an unknown type.
            default:
                throw new IllegalArgumentException("Unknown item type : " + partChooserItemType);
        }
        // Selectable rows skip the subtitle, price and loading text.
        if (!selectable) {
            this.subtitleView = view.findViewById(R.id.item_part_chooser_subtitle);
            View findViewById = view.findViewById(R.id.item_part_chooser_price);
            Checks.checkNotNullExpressionValue(findViewById, "findViewById(...)");
            this.priceView = (TextView) findViewById;
        }
        View findViewById2 = view.findViewById(R.id.item_chooser_photo);
        Checks.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.photoView = (TalrerelImageView) findViewById2;
        this.deleteButton = view.findViewById(R.id.item_part_chooser_delete);
        View findViewById3 = view.findViewById(R.id.item_chooser_loading);
        Checks.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.loadingView = findViewById3;
        if (!selectable) {
            // The loading text is looked up inside the loading view, not the whole row.
            View findViewById4 = findViewById3.findViewById(R.id.item_chooser_loading_text);
            Checks.checkNotNullExpressionValue(findViewById4, "findViewById(...)");
            this.loadingTextView = (TextView) findViewById4;
        }
    }

    /**
     * Never returns null. When priceView is unset, as for headers and selectable rows, it raises
     * the uninitialised-property error, and throw null becomes a NullPointerException if that call
     * returns.
     */
    public final TextView getPriceView() {
        TextView textView = this.priceView;
        if (textView != null) {
            return textView;
        }
        Checks.throwUninitializedPropertyAccessException("price");
        throw null;
    }

}
