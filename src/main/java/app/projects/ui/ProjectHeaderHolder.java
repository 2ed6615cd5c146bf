package app.projects.ui;

import android.view.View;

import app.android.base.ConfiguratorScreen;

import checks.Checks;
import app.lazy2.LazyValue;

/**
 * Holds three lazily resolved views of the project header.
 */
public final class ProjectHeaderHolder extends ConfiguratorScreen {

    public final LazyValue bodyView;

    public final LazyValue headerView;

    public final LazyValue titleView;

    public ProjectHeaderHolder(View view) {
        super(view);
        Checks.checkNotNullParameter(view, "root");
        this.headerView = Checks.lazy(new LoadingViewHolderAction(view, this));
        this.titleView = Checks.lazy(new RecyclerViewGetter(this));
        this.bodyView = Checks.lazy(new EmptyViewLookupAction(this));
    }
}
