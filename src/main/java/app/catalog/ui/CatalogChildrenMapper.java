/*
 * RxJava mapping step that turns an emitted list into the category stream for one catalog. It gets
 * the category data from the shared data access and passes the list, together with the catalog of
 * the fragment's current catalog item, to categoriesStream.
 */
package app.catalog.ui;

import app.db2.DataAccess;
import app.db2.DataLayer;
import app.loader.CategoryData;
import checks.Checks;

import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryChildFragment;
import com.talrerel.osmose.core.model.objects.server.Catalog;

import java.util.List;
import io.reactivex.rxjava3.functions.Function;

public final class CatalogChildrenMapper implements Function {
    public final CatalogCategoryChildFragment fragment;

    public CatalogChildrenMapper(CatalogCategoryChildFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object apply(Object o) {
        List list = (List) o;
        Checks.checkParameter(list, "it");
        DataLayer.Companion.getClass();
        CategoryData categoryData = DataAccess.getCategoryData();
        // The catalog is read when apply runs, not when the mapper is built, so it follows the
        // fragment's item at the moment the list is emitted.
        Catalog catalog = CatalogCategoryChildFragment.accessCatalogItem(this.fragment).getCatalog();
        Checks.checkNotNull(catalog);
        return categoryData.categoriesStream(catalog, list);
    }
}
