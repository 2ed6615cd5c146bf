package app.core.filter;

import android.view.View;

import app.android.base.ConfiguratorScreen;
import app.lazy2.LazyValue;
import org.jetbrains.annotations.NotNull;
import checks.Checks;

/**
 * Both views are looked up lazily through this screen on first use.
 */
public final class SecondaryHomepageHolder extends ConfiguratorScreen{
    public final LazyValue leftView;
    public final LazyValue rightView;

    public SecondaryHomepageHolder(@NotNull View root) {
        super(root);
        Checks.checkParameter(root, "root");
        this.leftView = Checks.lazy(new SlidesRecyclerLookup(this));
        this.rightView = Checks.lazy(new SlidesEmptyViewLookup(this));
    }
}
