package com.talrerel.osmose.core.model.objects.server;

import app.android.util.CollectionUtils;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.enums.category_child.ChildType;
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting;

import java.io.Serializable;

/**
 * This class represents a category child in a catalog.
 * It is an abstract class that defines the common properties and behaviors of all category children.
 * It implements Serializable, Comparable<CategoryChild>, and ItemSorting.Sortable interfaces.
 * Two category children are equal when they have the same class and id, and their equalsInternal check passes.
 */
public abstract class CategoryChild implements Serializable, Comparable<CategoryChild>, ItemSorting.Sortable {

    /**
     * This method fills a temporary data object with the values of this category child.
     *
     * @param tempData The object receiving the values of this category child.
     */
    public void prepareForCopy(CategoryChildTempData tempData) {
        tempData.id = id;
        tempData.name = name;
        tempData.position = position;
        tempData.parent = parent;
        tempData.catalog = catalog;
    }

    /**
     * Mutable holder filled by prepareForCopy or by a loader, then passed to the constructor; name
     * starts as "" so a child built without setting it never holds a null name.
     */
    abstract public static class CategoryChildTempData {
        public String name = "";
        public long id;
        public int position;
        public Category parent;
        public Catalog catalog;
    }

    private final ChildType categoryChildType;
    private final long id;

    protected final String name;
    private final int position;
    private final Catalog catalog;
    private final Category parent;

    private boolean disableParentSorting;
    private SortingOrder cachedSorting;

    /**
     * Every value is read once from tempData; later changes to the temp object do not reach this
     * child.
     */
    public CategoryChild(ChildType categoryChildType,
                         CategoryChildTempData tempData) {
        this.categoryChildType = categoryChildType;
        this.id = tempData.id;
        this.name = tempData.name;
        this.position = tempData.position;
        this.catalog = tempData.catalog;
        this.parent = tempData.parent;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public final boolean equals(Object that) {
        if (that == null) {
            return false;
        }
        // Exact class match, so two children of different subclasses with the same id are never
        // equal, even when one subclass extends the other.
        if (that.getClass() != getClass()) {
            return false;
        }
        CategoryChild thatCategoryChild = (CategoryChild) that;
        if (!CollectionUtils.equal(id, thatCategoryChild.id)) {
            return false;
        }
        return equalsInternal(thatCategoryChild);
    }

    @Override
    public final int hashCode() {
        int hash = 0;
        // The type is hashed along with the id so that children of different types sharing an id
        // spread apart; equal objects still hash alike because equals requires the same class.
        hash = CollectionUtils.hash(hash, categoryChildType);
        hash = CollectionUtils.hash(hash, id);
        return hash;
    }

    public abstract String name();

    @Override
    public String sortingFamily() {
        return "";
    }

    @Override
    final public String sortingName() {
        return name();
    }

    @Override
    public int sortingPosition() {
        return position;
    }

    /**
     * Sorting order to use for this child, given the catalog's sorting settings.
     */
    abstract public SortingOrder sortingOrder(ItemSorting itemSorting);

    @Override
    public int compareTo(CategoryChild that) {
        // Id, then type, decide identity first: a result of 0 here means the same child, and the
        // sorting rules below are skipped.
        int comparison = CollectionUtils.compare(id, that.id);
        if (comparison == 0) {
            comparison = CollectionUtils.compare(categoryChildType, that.categoryChildType);
        }
        // Only distinct children reach the sorting step; if the sort ties, the id and type
        // comparison is returned, so two distinct children never compare as 0.
        if (comparison != 0) {
            SortingOrder sortingOrder = sortingOrderInternal();
            // A shared order applies when both sides resolve to the same SortingOrder or are of
            // the same type; otherwise the children are grouped by type.
            if (sortingOrder.equals(that.sortingOrderInternal()) ||
                    categoryChildType.equals(that.categoryChildType)) {
                int itemsPos;
                // The parent's children sorting is skipped when there is no parent or when
                // disableParentSorting() was called.
                if (disableParentSorting || parent == null) {
                    itemsPos = ItemSorting.compare(
                            this,
                            that,
                            sortingOrder
                    );
                } else {
                    itemsPos = ItemSorting.compare(
                            this,
                            that,
                            sortingOrder,
                            parent.childrenSorting()
                    );
                }
                if (itemsPos != 0) {
                    return itemsPos;
                }
            } else {
                // We don't have a common sorting order: compare using the category child type.
                comparison = CollectionUtils.compare(categoryChildType, that.categoryChildType);
            }
        }
        return comparison;
    }

    public final Catalog catalog() {
        return catalog;
    }

    /**
     * One-way switch: once set, compareTo ignores the parent's children sorting for this child.
     */
    public final void disableParentSorting() {
        disableParentSorting = true;
    }

    public abstract boolean isHighlighted();

    public abstract String mainPhoto();

    public final Category parent() {
        return parent;
    }

    public String schematicPhoto() {
        return null;
    }

    public final ChildType categoryChildType() {
        return categoryChildType;
    }

    public final long id() {
        return id;
    }

    /**
     * Extra equality check for sub-classes, called once the ids match.
     *
     * @param that instance
     * @return true if both instances are equal
     */
    public boolean equalsInternal(CategoryChild that) {
        return true;
    }

    private SortingOrder sortingOrderInternal() {
        // The result is computed once and cached; a later change to the catalog's sorting is not
        // seen. A null result is not cached, so it is asked for again on every call.
        if (cachedSorting == null) {
            // catalog must not be null here, or this throws a NullPointerException during
            // comparisons.
            cachedSorting = sortingOrder(catalog().sorting());
        }
        if (cachedSorting == null) {
            // Fallback when the subclass gives no order: sort by name ascending.
            return SortingOrder.NAME_ASC;
        }
        return cachedSorting;
    }
}
