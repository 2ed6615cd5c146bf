/*
 * When run, attaches an input listener to a search row: kind 0 sets a CheckedChangeListener on the
 * row's switch, and any other kind adds a SearchTextWatcher to its text field.
 */
package com.talrerel.osmose.android.adapters;

import android.widget.CompoundButton;
import android.widget.TextView;

import checks.Checks;

public final class ItemListenerRunnable implements Runnable {
    public final int kind;
    public final SearchShadeAdapter holder;
    public final SearchViewHolder outer;

    /**
     * The holder argument is stored in outer and the adapter in holder; run() passes them to each
     * listener in the order that listener expects.
     */
    public ItemListenerRunnable(SearchViewHolder searchViewHolder, SearchShadeAdapter searchShadeAdapter, int i) {
        this.kind = i;
        this.outer = searchViewHolder;
        this.holder = searchShadeAdapter;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        SearchShadeAdapter searchShadeAdapter = this.holder;
        SearchViewHolder searchViewHolder = this.outer;
        switch (i) {
            case 0:
                Checks.checkNotNullParameter(searchViewHolder, "this$0");
                Checks.checkNotNullParameter(searchShadeAdapter, "this$1");
                CompoundButton compoundButton = searchViewHolder.switchView;
                Checks.checkNotNull(compoundButton);
                compoundButton.setOnCheckedChangeListener(new CheckedChangeListener(searchShadeAdapter, searchViewHolder, 0));
                return;
            default:
                Checks.checkNotNullParameter(searchViewHolder, "this$0");
                Checks.checkNotNullParameter(searchShadeAdapter, "this$1");
                TextView textView = searchViewHolder.stringEditText;
                Checks.checkNotNull(textView);
                // setOnCheckedChangeListener replaces any earlier listener, whereas
                // addTextChangedListener adds one, so each run of this kind attaches another
                // watcher.
                textView.addTextChangedListener(new SearchTextWatcher(searchViewHolder, searchShadeAdapter));
                return;
        }
    }
}
