/*
 * RxJava mapping step that asks the furniture data for the categories of an emitted list under a
 * fixed furniture search, with rooms excluded. Each call reads the parametric information from the
 * fragment's controller, while the search and category filter are fixed when the mapper is built.
 */
package app.catalog.ui;

import app.settings.CatalogController;
import app.db2.DataAccess;
import app.db2.DataLayer;
import app.loader.DisplayableFilter;
import app.loader.RoomInclusion;
import checks.Checks;

import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryChildFragment;
import com.talrerel.osmose.core.model.objects.runtime.search.generic.furnitures.FurnitureSearch;

import java.util.Collection;
import java.util.List;
import io.reactivex.rxjava3.functions.Function;

public final class FurnitureCategoryMapper implements Function {
    /**
     * Passed as the search argument of categoriesFor; CategoryRoomsMapper passes null in the same
     * place and includes rooms instead.
     */
    public final FurnitureSearch search;
    public final CatalogCategoryChildFragment fragment;
    public final DisplayableFilter categoryFilter;

    public FurnitureCategoryMapper(FurnitureSearch search, CatalogCategoryChildFragment fragment, DisplayableFilter categoryFilter) {
        this.search = search;
        this.fragment = fragment;
        this.categoryFilter = categoryFilter;
    }

    @Override
    public Object apply(Object o) {
        List list = (List) o;
        Checks.checkParameter(list, "categories");
        DataLayer.Companion.getClass();
        return DataAccess.getFurnitureData().categoriesFor((Collection) list, this.search, CatalogCategoryChildFragment.accessController(this.fragment).getParametricInformation(), this.categoryFilter, RoomInclusion.EXCLUDE_ROOMS);
    }
}
