/*
 * Adapter item delegate for a part chooser header row, holding the chooser item and the section it
 * belongs to. Its layout, bind and holder creation all read the item's type. Layout and bind
 * accept only HEADER and throw IllegalArgumentException for anything else, and createViewHolder
 * builds the holder with the section's editable and selectable flags.
 */
package app.chooser6;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapteritems.BaseItem;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem;

import listadapter.ItemAdapter;

import checks.Checks;

import java.util.List;

public final class PartChooserHeaderDelegate extends BaseItem {
    public final PartChooserSection section;
    public PartChooserHeaderDelegate(PartChooserSection partChooserSection, PartChooserItem partChooserItem) {
        super(partChooserItem);
        this.section = partChooserSection;
    }

    @Override
    public final int getLayoutRes() {
        // The type is checked here as well as in bindViewHolder, so a non-header item fails as
        // soon as its layout is requested.
        PartChooserItem.PartChooserItemType partChooserItemType = ((PartChooserItem) this.item).type();
        if (partChooserItemType != PartChooserItem.PartChooserItemType.HEADER) {
            throw new IllegalArgumentException("Unsupported part chooser item type");
        }
        return R.layout.item_part_chooser_header_light;
    }


    @Override
    public void bindViewHolder(ItemAdapter itemAdapter, RecyclerView.ViewHolder holder, int i, List list) {
        PartChooserItemViewHolder partChooserItemViewHolder;
        // The holder must be a PartChooserItemViewHolder; the cast runs before the null checks.
        partChooserItemViewHolder = (PartChooserItemViewHolder) holder;
        Checks.checkNotNullParameter(itemAdapter, "adapter");
        Checks.checkNotNullParameter(partChooserItemViewHolder, "holder");
        Checks.checkNotNullParameter(list, "payloads");
        PartChooserItem part = (PartChooserItem) this.item;
        PartChooserItem.PartChooserItemType type = part.type();
        if (type != PartChooserItem.PartChooserItemType.HEADER) {
            throw new IllegalArgumentException("Unsupported part chooser item type");
        }
        // For HEADER holders, titleView is set by the holder's type-based constructor; its text is
        // replaced with the item's text on each bind.
        TextView title = partChooserItemViewHolder.titleView;
        Checks.checkNotNull(title);
        title.setText(part.text());
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, ItemAdapter itemAdapter) {
        PartChooserItemViewHolder partChooserItemViewHolder;
        PartChooserSection section = this.section;
        Checks.checkNotNullParameter(view, "view");
        Checks.checkNotNullParameter(itemAdapter, "adapter");
        try {
            Object factory = PartChooserItemViewHolder.factory;
            PartChooserItem.PartChooserItemType type = ((PartChooserItem) this.item).type();
            Checks.checkNotNullExpressionValue(type, "type(...)");
            // The holder's constructor passes the view through ItemLayoutKt.applyItemLayout and
            // gets the two flags through PartChooserSection's static accessors; for example, an
            // editable section gives a header title of up to three lines.
            partChooserItemViewHolder = new PartChooserItemViewHolder(view, type, itemAdapter, PartChooserSection.isEditable(section), PartChooserSection.isSelectable(section));
        } catch (Exception e) {
            e.printStackTrace();
            partChooserItemViewHolder = null;
        }
        return partChooserItemViewHolder;
    }
}
