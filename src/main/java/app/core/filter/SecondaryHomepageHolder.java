/*
 * Screen holder that exposes a RecyclerView and a View, named recycler and emptyView, as public
 * LazyValue fields built by Checks.lazy from lookup objects given this holder.
 */
package app.core.filter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.android.base.ConfiguratorScreen;
import app.lazy2.LazyValue;
import org.jetbrains.annotations.NotNull;
import checks.Checks;

public final class SecondaryHomepageHolder extends ConfiguratorScreen{
    public final LazyValue<RecyclerView> recycler;
    public final LazyValue<View> emptyView;

    public SecondaryHomepageHolder(@NotNull View root) {
        super(root);
        Checks.checkParameter(root, "root");
        this.recycler = Checks.lazy(new SlidesRecyclerLookup(this));
        this.emptyView = Checks.lazy(new SlidesEmptyViewLookup(this));
    }
}
