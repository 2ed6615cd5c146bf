/*
 * Collects catalogs into a list the caller owns: each accepted Catalog is wrapped in a
 * CatalogItemModel bound to the fragment's adapter and appended, so the list keeps arrival order
 * and keeps duplicates.
 */
package app.fragments.bindings;

import com.talrerel.osmose.android.activities.fragments.CatalogListFragment;
import com.talrerel.osmose.android.adapters.CatalogAdapter;
import com.talrerel.osmose.android.adapters.CatalogItemModel;
import com.talrerel.osmose.core.model.objects.server.Catalog;

import java.util.ArrayList;

import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class CatalogCollector implements Consumer {
    public final ArrayList<CatalogItemModel> catalogs;
    public final CatalogListFragment fragment;

    public CatalogCollector(CatalogListFragment catalogListFragment, ArrayList<CatalogItemModel> catalogs) {
        this.catalogs = catalogs;
        this.fragment = catalogListFragment;
    }

    @Override
    public void accept(Object o) {
        Catalog catalog = (Catalog) o;
        Checks.checkNotNullParameter(catalog, "catalog");
        // The adapter is looked up from the fragment on every call rather than stored in the
        // constructor.
        CatalogAdapter adapter = CatalogListFragment.getAdapter(this.fragment);
        Checks.checkNotNull(adapter);
        this.catalogs.add(new CatalogItemModel(adapter, catalog));
    }
}
