/*
 * Pushes edits from a string search field into the current shade search and asks the chooser for
 * an updated result count. Only afterTextChanged acts; the two earlier callbacks are empty.
 */
package com.talrerel.osmose.android.adapters;

import android.text.Editable;
import android.text.TextWatcher;

import com.talrerel.osmose.core.model.objects.runtime.search.SearchItem;
import com.talrerel.osmose.core.model.objects.runtime.search.SearchItemString;
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch;

import adapteritems.ListItem;
import app.settings.ChooserController;

public final class SearchTextWatcher implements TextWatcher {
    public final SearchShadeAdapter searchAdapter;
    public final SearchViewHolder holder;

    public SearchTextWatcher(SearchViewHolder holder, SearchShadeAdapter searchAdapter) {
        this.searchAdapter = searchAdapter;
        this.holder = holder;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        // The position is read on every edit, so a recycled holder always updates the item it
        // currently shows.
        int position = this.holder.getPosition();
        SearchShadeAdapter adapter = this.searchAdapter;
        ListItem listItem = (ListItem) adapter.getItem(position);
        SearchItem item = (SearchItem) (Object) listItem.content();
        // A null item or any type other than STRING leaves the search untouched.
        if (item != null) {
            if (item.type() == SearchItem.SearchItemType.STRING) {

                SearchItemString stringItem = (SearchItemString) item;
                // The typed text is saved on the item first, and the search string is then read
                // back from it, which keeps the two equal.
                stringItem.setValue(text.toString());
                ShadeSearch shadeSearch = SearchShadeAdapter.getShadeSearch(adapter);
                shadeSearch.setSearchString(stringItem.value());
                ChooserController chooser = SearchShadeAdapter.getSearchAdapter(adapter);
                // Each change to the text triggers one count request.
                chooser.requestSearchCount();
            }

        }
    }
}
