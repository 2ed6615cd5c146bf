/*
 * Adapter for the shade search form. It keeps the chooser controller used to request result counts
 * and the current ShadeSearch the form edits; SearchTextWatcher reaches both through the static
 * getters.
 */
package com.talrerel.osmose.android.adapters;

import androidx.fragment.app.Fragment;

import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch;

import app.settings.ChooserController;
import app.recycler.SelectableAdapter;

public final class SearchShadeAdapter extends SelectableAdapter {
    public final ChooserController searchAdapter;
    /**
     * Not set in the constructor, so it must be assigned before a text edit reaches
     * SearchTextWatcher, which uses it without a null check.
     */
    public ShadeSearch shadeSearch;

    public SearchShadeAdapter(Fragment context, ChooserController searchAdapter) {
        super(context);
        this.searchAdapter = searchAdapter;
        // Animation is forced on for this adapter whatever the inherited default is.
        if (!this.animationEnabled) {
            this.setAnimationEnabled(true);
        }

    }

    public static final ChooserController getSearchAdapter(SearchShadeAdapter adapter) {
        return adapter.searchAdapter;
    }

    public static final ShadeSearch getShadeSearch(SearchShadeAdapter adapter) {
        return adapter.shadeSearch;
    }

}
