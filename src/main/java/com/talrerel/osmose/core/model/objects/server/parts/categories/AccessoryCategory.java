/*
 * Holds the accessory categories of a catalog's category tree, built from their temp data through
 * the shared PartCategory constructor. Each files itself under the accessory category type with
 * its id. Its photo style and sorting come from itself, its parents or the catalog.
 */
package com.talrerel.osmose.core.model.objects.server.parts.categories;

import com.talrerel.osmose.core.model.enums.documents.FileableType;

import com.talrerel.osmose.core.model.enums.SortingOrder;

import app.android.util.Pair2;
import app.android.util.PhotoStyle;

/**
 * Category of the accessorys of a catalog.
 */
public class AccessoryCategory extends PartCategory<AccessoryCategory> {

    public AccessoryCategory(final AccessoryCategoryTempData tempData) {
        super(tempData);
    }

    @Override
    public Pair2<String, Long> getFileableInfo() {
        return new Pair2<>(FileableType.FILEABLE_TYPE_ACCESSORY_CATEGORY, id);
    }

    /**
     * A copy without the extra info (photo, children, parts count); copyExtraInfoIn adds them.
     */
    @Override
    public AccessoryCategory copy() {
        // The copy points to the same catalog and parent objects as the original; only the
        // category itself is new.
        final AccessoryCategoryTempData tempData = new AccessoryCategoryTempData();
        tempData.id = id;
        tempData.name = name;
        tempData.reference = reference;
        tempData.catalog = catalog;
        tempData.parent = parent;
        tempData.position = position;
        tempData.photoStyle = photoStyle;
        return new AccessoryCategory(tempData);
    }

    /**
     * PARENT_POLICY follows the parent category when asked to, and the catalog's accessory category
     * style at the root.
     */
    @Override
    public PhotoStyle photoStyle(final boolean resolveParentPolicy) {
        // Without resolving, even PARENT_POLICY is returned as it is. Any other style is final,
        // and no parent is asked.
        if (!resolveParentPolicy || photoStyle != PhotoStyle.PARENT_POLICY) {
            return photoStyle;
        }
        if (parent != null) {
            // Climbs one level for each PARENT_POLICY ancestor. A child and its parent both set to
            // PARENT_POLICY, under a grandparent with its own style, get the grandparent's style.
            return parent.photoStyle(true);
        }
        return catalog.accessoryCategoriesPhotoStyle();
    }

    @Override
    public SortingOrder sortingOrder() {
        // Read from the catalog on the first call and kept. Later calls return the kept value
        // without asking the catalog again.
        if (cachedSorting == null) {
            cachedSorting = catalog.sorting().accessoryCategories;
        }
        return cachedSorting;
    }

    public static class AccessoryCategoryTempData extends PartCategoryTempData<AccessoryCategory> {
        public AccessoryCategoryTempData() {
        }
    }
}
