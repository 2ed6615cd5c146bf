/*
 * Serializable fragment provider whose integer mode picks which drawer screen a call builds: 0
 * gives a bookmarks fragment, 1 a projects fragment, and any other value a catalog search
 * fragment. Each call creates a new fragment instance.
 */
package app.ui2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.catalog.ui.CatalogFragmentFactory;
import app.fragments.bindings.FragmentAnimations;
import app.fragments.bindings.NavigationMode;
import app.presentation.state.CatalogArgs;
import app.projects.ui.ProjectFragmentFactory;
import checks.Checks;
import com.talrerel.osmose.android.activities.fragments.BaseFragment;
import com.talrerel.osmose.android.activities.fragments.BookmarksFragment;
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment;
import com.talrerel.osmose.android.activities.fragments.projects.ProjectFragment;
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem;
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItemFactory;

import java.io.Serializable;

import navigation.FragmentProvider;

public final class FragmentFactory implements FragmentProvider, Serializable {
    public final int mode;

    public FragmentFactory(int i2) {
        this.mode = i2;
    }

    @Override // navigation.FragmentProvider
    public final Fragment call() {
        int i2 = this.mode;
        switch (i2) {
            case 0:
                BookmarksFragment.Companion.getClass();
                // The bookmarks screen gets its opening mode set to DRAWER through an arguments
                // bundle, with null for the remaining opening argument. The bundle is attached
                // before the fragment is returned.
                NavigationMode mode = NavigationMode.DRAWER;
                Checks.checkNotNullParameter(mode, "openingMode");
                BookmarksFragment bookmarksFragment = new BookmarksFragment();
                Bundle extras = new Bundle();
                BaseFragment.Companion.getClass();
                FragmentAnimations.putOpeningArgs(extras, mode, null);
                bookmarksFragment.setArguments(extras);
                return bookmarksFragment;
            case 1:
                ProjectFragmentFactory projectFragmentFactory = ProjectFragment.Companion;
                CatalogArgs catalogArgs = CatalogArgs.PROJECTS_IN_DRAWER;
                projectFragmentFactory.getClass();
                // Projects use the PROJECTS_IN_DRAWER arguments, so the fragment knows it was
                // opened from the drawer.
                return ProjectFragmentFactory.createFragment(catalogArgs);
            default:
                CatalogFragmentFactory catalogFragmentFactory = CatalogFragment.Companion;
                CatalogArgs catalogArgs2 = CatalogArgs.CATALOG_SEARCH_IN_DRAWER;
                CatalogItem.Companion.getClass();
                // The search screen uses a fresh catalog item created for search rather than a
                // stored item. It gets CATALOG_SEARCH_IN_DRAWER arguments and the same leading 0
                // and false values that CatalogItemFragmentFactory passes.
                CatalogItem catalogItem = CatalogItemFactory.createForSearch();
                catalogFragmentFactory.getClass();
                return CatalogFragmentFactory.newInstance(0, catalogArgs2, false, catalogItem);
        }
    }
}
