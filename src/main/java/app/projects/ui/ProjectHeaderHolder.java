package app.projects.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.android.base.ConfiguratorScreen;
import app.android.base.FadeAnimator;

import checks.Checks;
import app.lazy2.LazyValue;

/**
 * Holds the lazily resolved views of the project list: the list itself, the view shown when it is
 * empty and the loading indicator.
 */
public final class ProjectHeaderHolder extends ConfiguratorScreen {

    /** The project list. */
    public final LazyValue<RecyclerView> headerView;

    /** The view shown when the list is empty. */
    public final LazyValue<View> titleView;

    /** Three columns in landscape, one otherwise. */
    public final boolean bodyView;

    public final LazyValue<FadeAnimator> loadingIndicator;

    public ProjectHeaderHolder(View view) {
        super(view);
        Checks.checkNotNullParameter(view, "root");
        this.loadingIndicator = Checks.lazy(new LoadingViewHolderAction(view, this));
        this.headerView = Checks.lazy(new RecyclerViewGetter(this));
        this.titleView = Checks.lazy(new EmptyViewLookupAction(this));
        this.bodyView = isLandscape;
    }
}
