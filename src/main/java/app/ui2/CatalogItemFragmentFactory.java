/*
 * Serializable fragment provider that remembers one catalog item and, on each call, builds a new
 * catalog fragment for it opened in drawer mode.
 */
package app.ui2;

import androidx.fragment.app.Fragment;

import app.catalog.ui.CatalogFragmentFactory;
import app.presentation.state.CatalogArgs;
import checks.Checks;
import com.talrerel.osmose.android.activities.fragments.catalog.CatalogFragment;
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem;

import java.io.Serializable;

import navigation.FragmentProvider;

public final class CatalogItemFragmentFactory implements FragmentProvider, Serializable {

    public final CatalogItem catalogItem;

    public CatalogItemFragmentFactory(CatalogItem catalogItem) {
        this.catalogItem = catalogItem;
    }

    @Override // navigation.FragmentProvider
    public final Fragment call() {
        CatalogItem catalogItem = this.catalogItem;
        // The item is checked for null only when a fragment is requested, not when the provider is
        // constructed.
        Checks.checkNotNullParameter(catalogItem, "$catalogItem");
        CatalogFragment.Companion.getClass();
        return CatalogFragmentFactory.newInstance(0, CatalogArgs.CATALOG_IN_DRAWER, false, catalogItem);
    }
}
