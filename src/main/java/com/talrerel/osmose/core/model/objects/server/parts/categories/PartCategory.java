/*
 * Abstract node of a part-category tree inside a catalog, typed by its own concrete subtype so
 * that parent and children keep that type. Identity fields are set once from a
 * PartCategoryTempData, and fillTempData writes the same fields back for building another
 * instance. copyExtraInfoIn then carries over the mutable state: photo, documents flag, parts
 * count and children. The parent link is fixed at construction, while children are added later
 * through setChildren or copyExtraInfoIn. Equality and hashing use the id, and ordering uses the
 * subclass's sortingOrder through ItemSorting.
 */
package com.talrerel.osmose.core.model.objects.server.parts.categories;

import com.google.common.base.Joiner;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.interfaces.photos.PhotoableSingle;
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Photo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.text.Strings2;
import app.android.util.CollectionUtils;
import app.android.util.PhotoStyle;

public abstract class PartCategory<CATEGORY extends PartCategory<CATEGORY>>
extends Object
implements Serializable,
Comparable<PartCategory<?>>,
PhotoableSingle,
ItemSorting.Sortable {
    public static final long CATEGORY_ROOT_ID = -1L;
    /**
     * Holds only the direct children. The set grows through setChildren and copyExtraInfoIn and is
     * never cleared in this class.
     */
    public final Set<CATEGORY> children;
    public final Catalog catalog;
    public final long id;
    public final String name;
    public final String reference;
    public final CATEGORY parent;
    public final int position;
    protected final PhotoStyle photoStyle;
    private Photo photo;
    private boolean areDocumentsFilled;
    /**
     * Null until set by outside code or copied in by copyExtraInfoIn.
     */
    public Integer partsCount;
    /**
     * Not read in this class; it is left for subclasses.
     */
    protected SortingOrder cachedSorting;

    public PartCategory(PartCategoryTempData<CATEGORY> partCategoryTempData) {
        this.children = new HashSet<CATEGORY>();
        this.id = partCategoryTempData.id;
        this.name = partCategoryTempData.name;
        this.reference = partCategoryTempData.reference;
        this.catalog = partCategoryTempData.catalog;
        this.parent = partCategoryTempData.parent;
        this.position = partCategoryTempData.position;
        this.photoStyle = partCategoryTempData.photoStyle;
    }

    private void addPartCategoryChildren(Set<CATEGORY> set, CATEGORY category) {
        // Each node is added before its children are walked, depth first. The set drops a node
        // reached a second time.
        set.add(category);
        Iterator iterator = category.children.iterator();
        do {
            if (!iterator.hasNext()) {
                return;
            }
            CATEGORY child = (CATEGORY)((PartCategory)iterator.next());
            this.addPartCategoryChildren(set, child);
        } while (true);
    }

    private Set<CATEGORY> children() {
        return this.children;
    }

    @Override
    public boolean areDocumentsFilled() {
        return this.areDocumentsFilled;
    }

    public void copyExtraInfoIn(PartCategory<CATEGORY> partCategory) {
        // Children are added to the target's own set, so it points at the same child objects and
        // keeps any children it already had.
        partCategory.areDocumentsFilled = this.areDocumentsFilled;
        partCategory.setPhoto(this.photo);
        partCategory.partsCount = this.partsCount;
        partCategory.children.addAll(this.children);
    }

    public abstract PartCategory<CATEGORY> copy();

    @Override
    public boolean equals(Object object) {
        // There is no same-reference shortcut; only class and id decide, so subclasses sharing an
        // id are still unequal.
        if (object == null) return false;
        if (object.getClass() != this.getClass()) return false;
        if (((PartCategory)object).id != this.id) return false;
        return true;
    }

    public final void fillTempData(PartCategoryTempData<CATEGORY> partCategoryTempData) {
        partCategoryTempData.id = this.id;
        partCategoryTempData.name = this.name;
        partCategoryTempData.reference = this.reference;
        partCategoryTempData.catalog = this.catalog;
        partCategoryTempData.parent = this.parent;
        partCategoryTempData.position = this.position;
        partCategoryTempData.photoStyle = this.photoStyle;
    }

    @Override
    public int hashCode() {
        return CollectionUtils.hash(0, this.id);
    }

    public final String nameWithParents() {
        ArrayList<String> arrayList = new ArrayList<String>();
        PartCategory partCategory = this;
        // Walks up the parent links until it reaches a null parent, inserting each name at the
        // front so the outermost name comes first. Empty names are skipped, so the chain "" then
        // "Chairs" then "Office" yields "Chairs/Office".
        do {
            if (partCategory == null) {
                return Joiner.on('/').join(arrayList);
            }
            if (!partCategory.name.isEmpty()) {
                arrayList.add(0, partCategory.name);
            }
            partCategory = partCategory.parent;
        } while (true);
    }

    public abstract PhotoStyle photoStyle(boolean flag);

    @Override
    public Photo photo() {
        return this.photo;
    }

    public final void setChildren(Set<CATEGORY> set) {
        // Adds to the current children rather than replacing them.
        this.children.addAll(set);
    }

    @Override
    public void setDocumentsFilled() {
        this.areDocumentsFilled = true;
    }

    @Override
    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    @Override
    public String sortingFamily() {
        // Categories have no family grouping, so all of them report the same empty family.
        return "";
    }

    @Override
    public String sortingName() {
        return this.name;
    }

    @Override
    public int sortingPosition() {
        return this.position;
    }

    @Override
    public BigDecimal sortingPrice() {
        // Every category reports zero, so price-based sorting gives them nothing to tell apart.
        return BigDecimal.ZERO;
    }

    public abstract SortingOrder sortingOrder();

    public final Set<CATEGORY> subCategoriesWithAllChildren() {
        HashSet<CATEGORY> hashSet = new HashSet<CATEGORY>();
        // The result includes this category itself, so a leaf gives a set of one.
        this.addPartCategoryChildren(hashSet, (CATEGORY)this);
        return hashSet;
    }

    public final int subcategoriesCount() {
        // Counts direct children only; subCategoriesWithAllChildren covers the whole subtree.
        return this.children.size();
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder().append(this.name).append("(");
        long categoryId = this.id;
        return Strings2.appendLongTo(stringBuilder, categoryId, ")");
    }

    // Same id means equal; otherwise the category sorting decides, with the id order as fallback.
    @Override
    public int compareTo(PartCategory<?> partCategory) {
        int n = CollectionUtils.compare(this.id, partCategory.id);
        // Equal ids return 0 at once, before any sorting is consulted.
        if (n == 0) return n;
        // The order comes from the receiver's sortingOrder, so comparing categories of different
        // subclasses uses this side's rule.
        int compare = ItemSorting.compare(this, partCategory, this.sortingOrder());
        if (compare != 0) return compare;
        // When ItemSorting ties, the id comparison decides.
        return n;
    }

    public static abstract class PartCategoryTempData<CATEGORY extends PartCategory<CATEGORY>> {
        public long id;
        /**
         * The empty-string defaults keep name non-null when a builder leaves it unset, which
         * nameWithParents relies on when it calls isEmpty.
         */
        public String name = "";
        public String reference = "";
        public Catalog catalog;
        public CATEGORY parent;
        public int position;
        /**
         * Applied when a builder leaves the photo style unset.
         */
        public PhotoStyle photoStyle = PhotoStyle.FIT_CENTER;

        public PartCategoryTempData() {
        }
    }

}
