package com.talrerel.osmose.android.adapters;

import androidx.fragment.app.Fragment;

import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch;

import app.presentation.state.Chooser;
import app.recycler.SelectableAdapter;

public final class SearchShadeAdapter extends SelectableAdapter {
    public final SearchAdapter searchAdapter;
    public ShadeSearch shadeSearch;

    /**
     * The chooser passed in must also be a SearchAdapter for this assignment to compile.
     */
    public SearchShadeAdapter(Fragment context, Chooser searchAdapter) {
        super(context);
        this.searchAdapter = searchAdapter;
        // Options are always enabled on this adapter; the check only avoids calling the setter
        // when already on.
        if (!this.optionEnabled) {
            this.setOptionEnabled(true);
        }

    }

    public static final SearchAdapter getSearchAdapter(SearchShadeAdapter adapter) {
        return adapter.searchAdapter;
    }

    /**
     * Null until a shade search is set; the text watcher relies on it being set before typing.
     */
    public static final ShadeSearch getShadeSearch(SearchShadeAdapter adapter) {
        return adapter.shadeSearch;
    }

}
