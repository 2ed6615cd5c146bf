/*
 * List item for a chooser tab whose content is a MenuItem2. It inflates item_chooser_tab, creates
 * a tab holder for normal rows and a header holder for empty ones, and on bind writes the tab's
 * subtitle and icon into the holder. Binding does nothing unless the holder is an
 * ItemChooserTabViewHolder.
 */
package app.chooser6;

import android.view.View;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelImageView;

import adapteritems.ContentItem;

import app.configuration2.MenuItem2;

import app.ui.holder.BaseItemHolder;

import listadapter.ItemAdapter;

import java.util.List;

import checks.Checks;

public final class ChooserTabItem extends ContentItem {
    public ChooserTabItem(MenuItem2 menuItem) {
        super(menuItem);
        Checks.checkNotNullParameter(menuItem, "chooserTab");
    }


    @Override
    public void bindViewHolderInternal(ItemAdapter itemAdapter, BaseItemHolder baseItemHolder, int i, List list) {
        Integer iconRes;
        String subTitle;
        ItemChooserTabViewHolder tabViewHolder;
        // The cast happens before the checks, so any holder that is not a ChooserMetaHolder throws
        // ClassCastException.
        ChooserMetaHolder chooserMetaHolder = (ChooserMetaHolder) baseItemHolder;
        Checks.checkNotNullParameter(itemAdapter, "adapter");
        Checks.checkNotNullParameter(chooserMetaHolder, "holder");
        Checks.checkNotNullParameter(list, "payloads");
        if (chooserMetaHolder instanceof ItemChooserTabViewHolder) {
            Object cont = this.content;
            Checks.checkNotNull(cont);
            MenuItem2 menuItem2 = (MenuItem2) cont;

            // The subtitle is shown only for enabled tabs and the icon only for checked ones; for
            // example, enabled false with checked true clears the title text but shows the icon.
            subTitle = menuItem2.enabled ? menuItem2.getSubtitle() : null;
            iconRes = menuItem2.checked ? menuItem2.getIconRes() : null;
            tabViewHolder = (ItemChooserTabViewHolder) chooserMetaHolder;
            tabViewHolder.title.setText(subTitle);

            TalrerelImageView imageView = tabViewHolder.icon;
            // A checked tab whose getIconRes returns null is hidden like an unchecked one; the
            // return after VISIBLE keeps the GONE line from running.
            if (iconRes != null) {
                imageView.setImageResource(iconRes);
                imageView.setVisibility(View.VISIBLE);
                return;
            }
            imageView.setVisibility(View.GONE);
        }
    }
    @Override
    public BaseItemHolder createEmptyViewHolderInternal(ItemAdapter itemAdapter, View view) {
        Checks.checkNotNullParameter(itemAdapter, "adapter");
        Checks.checkNotNullParameter(view, "itemView");
        return new ItemChooserHeaderViewHolder(view, itemAdapter);
    }

    @Override
    public BaseItemHolder createViewHolderInternal(ItemAdapter itemAdapter, View view) {
        Checks.checkNotNullParameter(itemAdapter, "adapter");
        Checks.checkNotNullParameter(view, "itemView");
        return new ItemChooserTabViewHolder(view, itemAdapter);
    }

    @Override
    public final int getLayoutResInternal() {
        return R.layout.item_chooser_tab;
    }

}
