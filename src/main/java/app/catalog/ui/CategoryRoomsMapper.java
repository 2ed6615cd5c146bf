/*
 * RxJava mapping step that asks the furniture data for the categories matching an emitted list,
 * with rooms included. It passes no search, the fragment controller's parametric information and
 * the filter given at construction. The parametric information is read on every call, so it
 * follows the controller's state when the list arrives.
 */
package app.catalog.ui;

import app.db2.DataAccess;
import app.db2.DataLayer;
import app.loader.DisplayableFilter;
import app.loader.RoomInclusion;
import checks.Checks;

import com.talrerel.osmose.android.activities.fragments.catalog.CatalogCategoryChildFragment;

import java.util.Collection;
import java.util.List;
import io.reactivex.rxjava3.functions.Function;

public final class CategoryRoomsMapper implements Function {
    public final CatalogCategoryChildFragment fragment;
    public final DisplayableFilter categoryFilter;

    public CategoryRoomsMapper(CatalogCategoryChildFragment fragment, DisplayableFilter categoryFilter) {
        this.fragment = fragment;
        this.categoryFilter = categoryFilter;
    }

    @Override
    public Object apply(Object o) {
        List list = (List) o;
        Checks.checkParameter(list, "categories");
        DataLayer.Companion.getClass();
        // The null in the search position and INCLUDE_ROOMS are the two points where this differs
        // from FurnitureCategoryMapper.
        return DataAccess.getFurnitureData().categoriesFor((Collection) list, null, CatalogCategoryChildFragment.accessController(this.fragment).getParametricInformation(), this.categoryFilter, RoomInclusion.INCLUDE_ROOMS);
    }
}
