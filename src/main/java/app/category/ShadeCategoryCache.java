/*
 * Shade-specific PartCategoryLoader that builds ShadeCategory objects and keeps a memoized list of
 * the configured chooser shades. getShades fills that list once: it loads each configured shade
 * with its whole child tree and sorts the list with a ShadeCategoryOrder over the configured list.
 * It turns the shade chooser on for three banner modes only when exactly two shades are found.
 * onRelease clears the list so that the next call reloads it.
 */
package app.category;

import com.talrerel.osmose.core.model.configuration.ModelConfiguration;
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.TopBannerMode;
import com.talrerel.osmose.core.model.objects.server.parts.categories.PartCategory;
import com.talrerel.osmose.core.model.objects.server.parts.categories.ShadeCategory;

import app.db2.DataLayer;
import app.db2.RowCursor;
import app.http.LruCache;
import app.ui2.FunctionComparator;

import collections.CollectionUtils3;

import db.queries.CategoryDataQuery;
import db.queries.Table;

import app.lazy2.LazyValue;

import checks.Checks;

import app.loader.DocumentData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class ShadeCategoryCache extends PartCategoryLoader {
    public final LruCache shadeCache = new LruCache(50);
    /**
     * Memoized result of getShades; an empty list means it has not been loaded yet.
     */
    public final ArrayList shades = new ArrayList<>();
    public final LazyValue query = Checks.lazy(new ShadeCategoryProvider(this));

    public ShadeCategoryCache(DataLayer instance) {
        super(instance);
        Checks.checkParameterIsNotNull(instance, "instance");
    }

    public static final DocumentData getRepository(ShadeCategoryCache cache) {
        return DataLayer.Companion.getObjectCache();
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        shadeCache.clear();
        shades.clear();
    }

    @Override
    public PartCategory createCategory(PartCategory.PartCategoryTempData data) {
        ShadeCategory.ShadeCategoryTempData shadeData = (ShadeCategory.ShadeCategoryTempData) data;
        Checks.checkParameterIsNotNull(shadeData, "data");
        return new ShadeCategory(shadeData);
    }

    @Override
    public PartCategory.PartCategoryTempData newTempData() {
        return new ShadeCategory.ShadeCategoryTempData();
    }

    @Override
    public final Table query() {
        return (Table) query.getValue();
    }

    /**
     * Returns the list itself, not a copy. An empty configuration returns the empty list without
     * querying and leaves the banner flags as they are. A query that yields no rows is run again
     * on every later call.
     */
    public final ArrayList getShades() {
        ArrayList shades = this.shades;
        if (!shades.isEmpty()) {
            return shades;
        }
        List<String> chooserCategories = ModelConfiguration.BANNER_CATEGORIES_FOR_CHOOSER;
        Checks.checkNotNull(chooserCategories);
        if (chooserCategories.isEmpty()) {
            chooserCategories = null;
        }
        if (chooserCategories != null) {
            // Rows are selected using the configured chooser list as the second filter argument.
            RowCursor cursor = CategoryDataQuery.categoryDataResult$default(query(), null, chooserCategories, null, 5, null);
            try {
                // One parent map serves every row, so a parent shared by several shades is loaded
                // once.
                LinkedHashMap parentCache = new LinkedHashMap<>();
                while (cursor.moveToNext()) {
                    ShadeCategory category = (ShadeCategory) readCategory(cursor, parentCache);
                    loadChildren(category);
                    shades.add(category);
                }
                ShadeCategoryOrder order = new ShadeCategoryOrder(chooserCategories);
                CollectionUtils3.sortWith(shades, new FunctionComparator(order, 1));
            } catch (Throwable error) {
                try {
                    throw error;
                } finally {
                    Checks.closeFinally(cursor, error);
                }
            }
            Checks.closeFinally(cursor, null);
            // For example, 2 shades turn the chooser on in all three modes, while 1 or 3 shades
            // turn it off.
            boolean displayChooser = shades.size() == 2;
            TopBannerMode.BANNER.setDisplayShadeCategoryChooser(displayChooser);
            TopBannerMode.BANNER_MODULAR.setDisplayShadeCategoryChooser(displayChooser);
            TopBannerMode.BANNER_PRODUCT_CHOOSER.setDisplayShadeCategoryChooser(displayChooser);
        }
        return shades;
    }
}
