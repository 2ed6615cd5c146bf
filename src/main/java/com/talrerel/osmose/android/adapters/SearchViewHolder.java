/*
 * Holder for one row of the shade search form, whose views depend on the row's search item type.
 * The four-argument constructor looks up only the views that type uses. It attaches their listener
 * through post, so the listener runs later from the view's message queue instead of inside the
 * constructor.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.core.model.objects.runtime.search.SearchItem;

import listadapter.ItemAdapter;
import app.views.AbstractItemView;

public final class SearchViewHolder extends AbstractItemView {
    /**
     * Each field is non-null only for the types that set it, and all stay null after the
     * two-argument constructor.
     */
    public TextView labelView;
    public SwitchCompat switchView;
    public CheckBox checkBox;
    public EditText stringEditText;

    public SearchViewHolder(View itemView, ItemAdapter adapter) {
        super(itemView, adapter);
    }

    public SearchViewHolder(SearchShadeAdapter searchAdapter, View itemView, SearchItem.SearchItemType itemType, ItemAdapter adapter) {
        this(itemView, adapter);
        switch (itemType) {
            case BASIC:
                this.switchView = (SwitchCompat) itemView.findViewById(R.id.item_search_switch);
                SwitchCompat switchCompat = this.switchView;
                // The switch listener is built with code 0 and the text field's with code 1.
                switchCompat.post(new ItemListenerRunnable(this, searchAdapter, 0));
                break;
            case STRING:
                this.labelView = (TextView) itemView.findViewById(R.id.item_search_label);
                this.stringEditText = (EditText) itemView.findViewById(R.id.item_search_user_string);
                EditText editText = this.stringEditText;
                editText.post(new ItemListenerRunnable(this, searchAdapter, 1));
                break;
            case SEPARATOR:
                break;
            case MULTIPLE_SUBITEM:
                // For subitems the whole row view is the CheckBox, so the layout's root must be
                // one.
                this.checkBox = (CheckBox) itemView;
                break;
            default:
                // Any other type throws.
                throw new IllegalArgumentException("Unsupported about item type");
        }

    }
}
