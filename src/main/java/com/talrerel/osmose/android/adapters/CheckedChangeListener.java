/*
 * Handles a compound button's checked change in one of two ways chosen by kind. Kind 0 toggles a
 * basic search item's selection and updates the shade search's tags before asking for a fresh
 * result count. Any other kind forwards the change to a callback and then re-reads the item's
 * checked value.
 */
package com.talrerel.osmose.android.adapters;

import android.content.Context;
import android.widget.CompoundButton;

import adapteritems.ListItem;
import com.talrerel.osmose.core.model.objects.runtime.search.SearchItem;
import com.talrerel.osmose.core.model.objects.runtime.search.SearchItemBasic;
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch;
import kotlin.jvm.functions.Function2;
import checks.Checks;
import app.items.SwitchItem;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final Object primary;
    public final Object secondary;

    /**
     * The casts in onCheckedChanged depend on this pairing: kind 0 needs a SearchShadeAdapter and
     * a SearchViewHolder, and other kinds need a Function2 and a SwitchItem.
     */
    public CheckedChangeListener(Object first, Object second, int i) {
        this.kind = i;
        this.primary = first;
        this.secondary = second;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        int i = this.kind;
        Object second = this.secondary;
        Object first = this.primary;
        switch (i) {
            case 0:
                SearchShadeAdapter searchShadeAdapter = (SearchShadeAdapter) first;
                SearchViewHolder searchViewHolder = (SearchViewHolder) second;
                Checks.checkNotNullParameter(searchShadeAdapter, "this$0");
                Checks.checkNotNullParameter(searchViewHolder, "this$1");
                // The item is looked up by the holder's position at the moment of the change, not
                // when the listener was created.
                Object item = searchShadeAdapter.getItem(searchViewHolder.getSafePosition());
                Checks.checkNotNull(item);
                SearchItem searchItem = (SearchItem) (Object) ((ListItem) item).content();
                // Null content and non-BASIC items are ignored, so no tag changes and no count
                // request happen.
                if (searchItem != null && searchItem.type() == SearchItem.SearchItemType.BASIC) {
                    SearchItemBasic searchItemBasic = (SearchItemBasic) searchItem;
                    searchItemBasic.setSelected(z);
                    // Checked adds the tag id at the item's position and unchecked removes it; the
                    // shade search must already exist or checkNotNull throws.
                    if (z) {
                        ShadeSearch shadeSearch = SearchShadeAdapter.getShadeSearch(searchShadeAdapter);
                        Checks.checkNotNull(shadeSearch);
                        shadeSearch.addTag(searchItemBasic.position, searchItemBasic.tag().id());
                    } else {
                        ShadeSearch shadeSearch = SearchShadeAdapter.getShadeSearch(searchShadeAdapter);
                        Checks.checkNotNull(shadeSearch);
                        shadeSearch.removeTag(searchItemBasic.position, searchItemBasic.tag().id());
                    }
                    // The count request follows either change.
                    SearchShadeAdapter.getSearchAdapter(searchShadeAdapter).requestSearchCount();
                }
                return;
            default:
                Function2 function2 = (Function2) first;
                SwitchItem switchItem = (SwitchItem) second;
                Checks.checkNotNullParameter(function2, "$changeListener");
                Checks.checkNotNullParameter(switchItem, "this$0");
                Checks.checkNotNull(compoundButton);
                // The callback runs first; checked is then refreshed from valueGetter, so it holds
                // whatever the getter reports afterwards rather than z.
                function2.invoke(compoundButton, Boolean.valueOf(z));
                Context context = compoundButton.getContext();
                Checks.checkNotNullExpressionValue(context, "getContext(...)");
                switchItem.checked = (Boolean) switchItem.valueGetter.invoke(context);
                return;
        }
    }
}
