/*
 * Holds the views of a project details screen, each wrapped by Checks.lazy around a getter object
 * that receives this holder and read through getValue. It also keeps a map from search filter type
 * to edit text. onCreate does nothing, and onDestroy empties the map. The typed accessors cast
 * each stored value to View or ViewGroup, so a getter that yields another type fails with
 * ClassCastException when it is read.
 */
package app.projects.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.android.base.ConfiguratorScreen;
import app.launch.SearchFilterType;

import java.util.HashMap;

import checks.Checks;
import app.lazy2.LazyValue;

public final class ProjectDetailsHolder extends ConfiguratorScreen {

    public final HashMap<SearchFilterType, EditText> editTexts;

    public final LazyValue actionsView;

    public final LazyValue badgeView;

    private final LazyValue contentContainer;

    public final LazyValue emptyView;

    private final LazyValue footerContainer;

    private final LazyValue headerView;

    public final LazyValue subtitleView;

    public final LazyValue titleView;

    public ProjectDetailsHolder(View view) {
        super(view);
        Checks.checkNotNullParameter(view, "root");
        this.headerView = Checks.lazy(new MainContainerGetter(this));
        this.titleView = Checks.lazy(new ProductListGetter(this));
        this.subtitleView = Checks.lazy(new PhotoViewGetter(this));
        this.actionsView = Checks.lazy(new InputContainerGetter(this));
        this.contentContainer = Checks.lazy(new ButtonsContainerGetter(this));
        this.footerContainer = Checks.lazy(new TagsContainerGetter(this));
        this.badgeView = Checks.lazy(new TagsLayoutGetter(this));
        this.emptyView = Checks.lazy(new TitleViewGetter(this));
        this.editTexts = new HashMap<>();
    }

    @Override
    public final void onCreate(Bundle bundle) {
    }

    @Override
    public final void onDestroy() {
        // Releases the edit texts held per filter type once the screen is destroyed.
        this.editTexts.clear();
    }

    public final ViewGroup getContentContainer() {
        // Cast to ViewGroup, so the getter behind contentContainer must yield one.
        return (ViewGroup) this.contentContainer.getValue();
    }

    public final View getHeaderView() {
        return (View) this.headerView.getValue();
    }

    public final ViewGroup getFooterContainer() {
        // Cast to ViewGroup, like the content container.
        return (ViewGroup) this.footerContainer.getValue();
    }
}
