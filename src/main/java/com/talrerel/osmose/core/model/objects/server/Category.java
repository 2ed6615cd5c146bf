/*
 * A serializable node of a catalog's category tree, built from CategoryTempData, that holds its
 * parent, the children added later, counts of furniture and captures, an optional collection and a
 * photo. When a collection id is given, the constructor creates an FCollection from a temp record
 * where only that id is set, and setCollection can replace it later. Equality and hashing use the
 * id only, and ordering sorts siblings by the catalog's category sorting and the parent's children
 * sorting, breaking ties by id.
 */
package com.talrerel.osmose.core.model.objects.server;

import text.StringChecks;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.enums.category.ParametricEntryPoint;
import com.talrerel.osmose.core.model.interfaces.Collectionable;
import com.talrerel.osmose.core.model.interfaces.photos.PhotoableSingle;
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import app.android.util.CollectionUtils;
import app.android.util.Pair2;
import app.android.util.PhotoStyle;

public class Category
        implements Serializable,
        Comparable<Category>,
        Collectionable,
        PhotoableSingle,
        ItemSorting.Sortable {
    public static final long CATEGORY_ROOT_ID = -1;
    public final String reference;
    private final long id;
    private final long parentId;
    private final int furnitureCount;
    private final int captureCount;
    private final boolean isMainCategory;
    /**
     * May be null, and compareTo takes a different branch when it is.
     */
    private final Category parent;
    private final int position;
    private final String name;
    private final String subtitle;
    private final String shortName;
    private final String url;
    private final PhotoStyle photoStyle;
    private final SortingOrder childrenSorting;
    private final ParametricEntryPoint parametricEntryPoint;
    /**
     * A HashSet keyed by the id-based equals and hashCode, so adding a category with an existing
     * id keeps a single entry.
     */
    private final Set<Category> categoryChildren = new HashSet<>();
    private final Catalog catalog;
    /**
     * Not final, so that setCollection can replace the collection the constructor built.
     */
    private FCollection collection;
    /**
     * Filled from the catalog the first time an order is needed.
     */
    private SortingOrder cachedSorting;
    private boolean areDocumentsFilled;
    private Photo photo;

    public Category(final CategoryTempData data) {
        id = data.id;
        reference = data.reference;
        name = data.name;
        parentId = data.parentId;
        furnitureCount = data.furnitureCount;
        captureCount = data.captureCount;
        isMainCategory = data.isMainCategory;
        catalog = data.catalog;
        parent = data.parent;
        position = data.position;
        shortName = data.shortName;
        subtitle = data.subtitle;
        photoStyle = data.photoStyle;
        parametricEntryPoint = data.parametricEntryPoint;
        childrenSorting = data.childrenSorting;
        url = data.url;
        // A null collectionId means the category has no collection.
        if (data.collectionId != null) {
            final FCollection.CollectionTempData collectionTempData = new FCollection.CollectionTempData();
            collectionTempData.id = data.collectionId;
            collection = new FCollection(collectionTempData);
        } else {
            collection = null;
        }
    }

    /**
     * Requires catalog to be non-null; if the catalog gives no category sorting, the lookup is
     * retried on each call and NAME_ASC is used.
     */
    private SortingOrder sortingOrder() {
        if (cachedSorting == null) {
            cachedSorting = catalog.sorting().categories;
        }
        return cachedSorting == null ? SortingOrder.NAME_ASC : cachedSorting;
    }

    public void addCategoryChildren(Collection<Category> categories) {
        categoryChildren.addAll(categories);
    }

    @Override
    public boolean areDocumentsFilled() {
        return areDocumentsFilled;
    }

    public Catalog catalog() {
        return catalog;
    }

    public Set<Category> categoryChildren() {
        return categoryChildren;
    }

    public SortingOrder childrenSorting() {
        return childrenSorting;
    }

    @Override
    public final FCollection collection() {
        return collection;
    }

    @Override
    public BigDecimal displayedSalesCoefficient() {
        // Returns null when the category has no collection or when the controller turns the
        // display of sales coefficients off.
        if (collection == null || !Model.controller().displaySalesCoefficient()) {
            return null;
        } else {
            return collection.salesCoefficient;
        }
    }

    @Override
    public boolean equals(final Object o) {
        // Requires the exact class Category, so an instance of a subclass never equals a Category.
        if (o == null || o.getClass() != Category.class) {
            return false;
        }
        return ((Category) o).id() == this.id();
    }

    @Override
    public Pair2<String, Long> getFileableInfo() {
        return new Pair2<>("category", id());
    }

    public String getName() {
        return name;
    }

    public long getParentId() {
        return parentId;
    }

    public int getPosition() {
        return position;
    }

    public String getShortName() {
        return shortName;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean hasCaptures() {
        return captureCount > 0;
    }

    public boolean hasChildItems() {
        // Sums both counts, so furnitureCount 0 with captureCount 3 still counts as having child
        // items.
        return furnitureCount + captureCount > 0;
    }

    public boolean hasFurnitures() {
        return furnitureCount > 0;
    }

    public boolean hasSingleFurniture() {
        // For example, furnitureCount 1 with captureCount 0 gives true, while the same furniture
        // count with captureCount 2 gives false.
        return furnitureCount == 1 && captureCount <= 0;
    }

    public boolean hasUrl() {
        return StringChecks.isNotEmpty(url);
    }

    @Override
    public int hashCode() {
        // Hashes only the id, which keeps hashing consistent with equals.
        return CollectionUtils.hash(0, id);
    }

    public long id() {
        return id;
    }

    public boolean isMainCategory() {
        return isMainCategory;
    }

    public ParametricEntryPoint parametricEntryPoint() {
        return parametricEntryPoint;
    }

    public Category parent() {
        return parent;
    }

    @Override
    public Photo photo() {
        return photo;
    }

    public PhotoStyle photoStyle() {
        // Passes both the catalog-wide category photo style and this category's own style to
        // PhotoStyle.from.
        return PhotoStyle.from(catalog.categoryPhotoStyle(), photoStyle);
    }

    @Override
    public final void setCollection(final FCollection collection) {
        this.collection = collection;
    }

    @Override
    public void setDocumentsFilled() {
        areDocumentsFilled = true;
    }

    @Override
    public void setPhoto(Photo newValue) {
        photo = newValue;
    }

    @Override
    public String sortingName() {
        return name;
    }

    @Override
    public int sortingPosition() {
        return position;
    }

    @Override
    public BigDecimal sortingPrice() {
        // A constant, so sorting by price never separates two categories.
        return BigDecimal.ZERO;
    }

    @Override
    public String sortingFamily() {
        // A constant, so sorting by family never separates two categories.
        return "";
    }

    public String url() {
        return url;
    }

    @Override
    public int compareTo(Category o) {
        final int idComparison = CollectionUtils.compare(id, o.id);
        // The same id returns 0 before any sorting is looked up.
        if (idComparison == 0) {
            return idComparison;
        }
        int result;
        if (parent != null) {
            // The parents are compared first; only siblings under the same parent are then ordered
            // by the catalog's category sorting together with the parent's childrenSorting.
            result = CollectionUtils.compare(parent, o.parent);
            if (result == 0) {
                result = ItemSorting.compare(this, o, sortingOrder(), parent.childrenSorting());
            }
        } else {
            result = ItemSorting.compare(this, o, sortingOrder());
        }
        // A tie in the sorting falls back to the id, so two categories with different ids never
        // compare as 0.
        return result == 0 ? idComparison : result;
    }

    /**
     * A mutable transfer record; collectionId is boxed so that null can stand for a category with
     * no collection.
     */
    public static class CategoryTempData {
        public long id;
        public String reference;
        public String name;
        public long parentId;
        public int furnitureCount;
        public int captureCount;
        public boolean isMainCategory;
        public Catalog catalog;
        public Category parent;
        public int position;
        public String shortName;
        public String subtitle;
        public PhotoStyle photoStyle;
        public SortingOrder childrenSorting;
        public ParametricEntryPoint parametricEntryPoint;
        public Long collectionId;
        public String url;
    }
}
