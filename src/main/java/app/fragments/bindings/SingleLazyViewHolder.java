/*
 * Screen holder over a root view exposing one RecyclerView as a LazyValue, supplied by a
 * RecyclerLookup that is handed this holder.
 */
package app.fragments.bindings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.android.base.ConfiguratorScreen;
import checks.Checks;
import app.lazy2.LazyValue;

public final class SingleLazyViewHolder extends ConfiguratorScreen {
    public final LazyValue<RecyclerView> content;

    public SingleLazyViewHolder(View root) {
        super(root);
        this.content = Checks.lazy(new RecyclerLookup(this));
    }
}
