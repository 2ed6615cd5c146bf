/*
 * Screen holder for a list screen: a RecyclerView, an empty-state view and a TalrerelButton, each
 * a LazyValue supplied by a lookup object that is handed this holder.
 */
package app.fragments.bindings;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import com.talrerel.osmose.android.util.views.TalrerelButton;

import app.android.base.ConfiguratorScreen;
import checks.Checks;
import app.lazy2.LazyValue;

public final class TripleLazyViewHolder extends ConfiguratorScreen {
    public final LazyValue<RecyclerView> title;
    public final LazyValue<View> subtitle;
    public final LazyValue<TalrerelButton> action;

    public TripleLazyViewHolder(View root) {
        super(root);
        this.title = Checks.lazy(new BookmarksRecyclerLazy(this));
        this.subtitle = Checks.lazy(new EmptyViewLookup(this));
        this.action = Checks.lazy(new EmptyButtonLookup(this));
    }

    /**
     * Empty override replaces the superclass onCreate; onDestroy is not overridden, so the
     * superclass version still applies.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
    }
}
