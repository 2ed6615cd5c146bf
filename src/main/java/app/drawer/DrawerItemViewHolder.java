/*
 * View holder for drawer list items that looks up its title and tag text views once. In compact
 * mode both fields stay null, so callers must check them before use.
 */
package app.drawer;

import android.view.View;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelTextView;

import app.views.AbstractItemView;
import listadapter.ItemAdapter;

import checks.Checks;

public final class DrawerItemViewHolder extends AbstractItemView {
    public final TalrerelTextView tag;
    public final TalrerelTextView tagForInchCm;

    public DrawerItemViewHolder(View view, ItemAdapter itemAdapter, boolean compact) {
        super(view, itemAdapter);
        Checks.paramNotNull(view, "itemView");
        Checks.paramNotNull(itemAdapter, "adapter");
        this.tag = compact ? null : (TalrerelTextView) view.findViewById(R.id.item_drawer_title);
        this.tagForInchCm = compact ? null : (TalrerelTextView) view.findViewById(R.id.item_drawer_tag);
    }
}
