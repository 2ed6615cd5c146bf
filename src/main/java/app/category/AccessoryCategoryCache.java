/*
 * Supplies the accessory-specific pieces that PartCategoryLoader needs: an empty
 * AccessoryCategoryTempData for readCategory to fill, an AccessoryCategory built from it, and a
 * table from AccessoryCategoryProvider that is created lazily on the first query() call.
 */
package app.category;

import com.talrerel.osmose.core.model.objects.server.parts.categories.AccessoryCategory;
import com.talrerel.osmose.core.model.objects.server.parts.categories.PartCategory;

import app.db2.DataLayer;

import db.queries.Table;

import app.lazy2.LazyValue;

import checks.Checks;

import app.loader.DocumentData;

public final class AccessoryCategoryCache extends PartCategoryLoader {
    public final LazyValue query = Checks.lazy(new AccessoryCategoryProvider(this));

    public AccessoryCategoryCache(DataLayer instance) {
        super(instance);
        Checks.checkParameterIsNotNull(instance, "instance");
    }

    /**
     * Ignores its argument and returns the shared object cache, which readCategory adds each
     * category it reads to.
     */
    public static final DocumentData getRepository(AccessoryCategoryCache cache) {
        return DataLayer.Companion.getObjectCache();
    }

    @Override
    public PartCategory createCategory(PartCategory.PartCategoryTempData data) {
        // The cast holds for data made by newTempData; any other temp data type throws
        // ClassCastException.
        AccessoryCategory.AccessoryCategoryTempData accessoryData = (AccessoryCategory.AccessoryCategoryTempData) data;
        Checks.checkParameterIsNotNull(accessoryData, "data");
        return new AccessoryCategory(accessoryData);
    }

    @Override
    public PartCategory.PartCategoryTempData newTempData() {
        return new AccessoryCategory.AccessoryCategoryTempData();
    }

    @Override
    public final Table query() {
        return (Table) query.getValue();
    }
}
