/*
 * Holds the shade categories of a catalog's category tree, built from their temp data by the
 * shared PartCategory constructor. Each is filed under the shade category type with its id. Its
 * photo style and sorting come from its own setting, its parent chain or the catalog.
 */
package com.talrerel.osmose.core.model.objects.server.parts.categories;

import com.talrerel.osmose.core.model.enums.documents.FileableType;

import com.talrerel.osmose.core.model.enums.SortingOrder;

import app.android.util.Pair2;
import app.android.util.PhotoStyle;

/**
 * Category of the shades of a catalog.
 */
public class ShadeCategory extends PartCategory<ShadeCategory> {

    public ShadeCategory(final ShadeCategoryTempData tempData) {
        super(tempData);
    }

    @Override
    public Pair2<String, Long> getFileableInfo() {
        return new Pair2<>(FileableType.FILEABLE_TYPE_SHADE_CATEGORY, id);
    }

    /**
     * A copy without the extra info (photo, children, parts count); copyExtraInfoIn adds them.
     */
    @Override
    public ShadeCategory copy() {
        // The new instance shares its catalog and parent objects with this one; only the category
        // object is fresh.
        final ShadeCategoryTempData tempData = new ShadeCategoryTempData();
        tempData.id = id;
        tempData.name = name;
        tempData.reference = reference;
        tempData.catalog = catalog;
        tempData.parent = parent;
        tempData.position = position;
        tempData.photoStyle = photoStyle;
        return new ShadeCategory(tempData);
    }

    /**
     * PARENT_POLICY follows the parent category when asked to, and the catalog's shade category
     * style at the root.
     */
    @Override
    public PhotoStyle photoStyle(final boolean resolveParentPolicy) {
        // When resolving is off, the stored style is returned even if it is PARENT_POLICY. A
        // concrete style stops the walk at once.
        if (!resolveParentPolicy || photoStyle != PhotoStyle.PARENT_POLICY) {
            return photoStyle;
        }
        if (parent != null) {
            // Each PARENT_POLICY level hands on to its parent, so a whole PARENT_POLICY chain ends
            // at the catalog's shade category style.
            return parent.photoStyle(true);
        }
        return catalog.shadeCategoriesPhotoStyle();
    }

    @Override
    public SortingOrder sortingOrder() {
        // Taken from the catalog once and kept, so later calls do not consult the catalog again.
        if (cachedSorting == null) {
            cachedSorting = catalog.sorting().shadeCategories;
        }
        return cachedSorting;
    }

    public static class ShadeCategoryTempData extends PartCategoryTempData<ShadeCategory> {
        public ShadeCategoryTempData() {
        }
    }
}
