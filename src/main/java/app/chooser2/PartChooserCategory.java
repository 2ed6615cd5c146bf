/*
 * Models a node of the part chooser tree: a category that holds child categories or items. It is
 * built from a server accessory or shade category, from explicit values, or as an empty
 * placeholder. findById searches the tree depth first. Equality, hashing and ordering depend on
 * mode, name and the linked server category, not on id.
 */
package app.chooser2;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem;
import com.talrerel.osmose.core.model.objects.server.Document;
import com.talrerel.osmose.core.model.objects.server.Photo;
import com.talrerel.osmose.core.model.objects.server.parts.categories.AccessoryCategory;
import com.talrerel.osmose.core.model.objects.server.parts.categories.PartCategory;
import com.talrerel.osmose.core.model.objects.server.parts.categories.ShadeCategory;
import checks.Checks;
import util.CompareUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A view model modeling a partChooserCategory.<br/>
 * A partChooserCategory is a grouping of {@link PartChooserItem}s.<br/>
 * PartChooserCategory can have sub-categories ({@link #subCategories}) or items (PartChooserItems), not both.
 */
public final class PartChooserCategory implements Comparable<PartChooserCategory>, Serializable {

    /**
     * The category mode (DEFAULT / ACCESSORIES / SHADES)
     */
    public final ChooserMode2 mode;

    /**
     * Set to false for categories built from a server category and true for the placeholder.
     */
    public final boolean visible;

    /**
     * ID of this partChooserCategory
     * Correspond to AccessoryCategory.id if ACCESSORIES
     * Correspond to ShadeCategory.id if SHADES
     */
    public long id;

    public final String name;
    public final String nameWithParents;

    /**
     * Photo file path or URL, or null
     */
    public final String photoPath;
    /**
     * Both lists start as empty ArrayLists. subCategories must hold only PartChooserCategory
     * objects, because findById casts each element.
     */
    public List subCategories;
    public List items;

    public PartChooserItem item;

    /**
     * PartCategory corresponding to this category in mode accessories / shade
     */
    public PartCategory partCategory;
    public ChooserSection parentSection;

    /**
     * Create a category representing AccessoryCategory / ShadeCategory defined on server
     */
    public PartChooserCategory(final PartCategory partCategory) {
        // modeOf is evaluated before partCategory.id, so a null argument fails there with an
        // IllegalArgumentException whose message ends in null.
        this(
            modeOf(partCategory),
            partCategory.id,
            false,
            partCategory.name,
            partCategory.nameWithParents(),
            partCategory.photo()
        );
        // This must come after this(...), because that constructor sets partCategory to null.
        this.partCategory = partCategory;
    }

    /** Create partChooserCategory with provided parameters */
    public PartChooserCategory(
        final ChooserMode2 mode,
        final long id,
        final boolean visible,
        final String name,
        final String nameWithParents,
        final Photo photo
    ) {
        this.mode = mode;
        this.visible = visible;
        this.id = id;
        this.name = name;
        this.nameWithParents = nameWithParents;
        subCategories = new ArrayList();
        items = new ArrayList();
        // A null photo, or one whose asDocument yields null, leaves photoPath null.
        final Document photoDocument = photo == null ? null : photo.asDocument();
        String photoPath;
        if (photoDocument == null) {
            photoPath = null;
        } else {
            photoPath = Model.files().filePathOrUrl(photoDocument);
        }
        this.photoPath = photoPath;
        partCategory = null;
    }

    /** Create dummy empty partChooserCategory */
    public PartChooserCategory() {
        // Placeholder: DEFAULT mode, id -1, visible, empty names and no photo.
        this(ChooserMode2.DEFAULT, -1, true, "", "", null);
    }

    /** Mode matching the type of the given server category */
    private static ChooserMode2 modeOf(final PartCategory partCategory) {
        if (partCategory instanceof AccessoryCategory) {
            return ChooserMode2.ACCESSORIES;
        }
        if (!(partCategory instanceof ShadeCategory)) {
            throw new IllegalArgumentException("Unsupported part category type " + partCategory);
        }
        return ChooserMode2.SHADES;
    }

    /** @return true if this partChooserCategory contains sub-categories */
    public boolean hasSubCategories() {
        return !subCategories.isEmpty();
    }

    /**
     * Pre-order depth-first search: it checks this node, then each subtree in list order. It
     * returns the first match, or null if no node has the id.
     */
    public PartChooserCategory findById(final long id) {
        if (this.id == id) {
            return this;
        }
        for (Object element : subCategories) {
            final PartChooserCategory category = ((PartChooserCategory) element).findById(id);
            if (category != null) {
                return category;
            }
        }
        return null;
    }

    /**
     * Add an item on this partChooserCategory.<br/>
     */
    public void addItem(final PartChooserItem item) {
        // This only writes a warning to standard error and still adds the item, so callers must
        // keep items and sub-categories apart themselves.
        if (!subCategories.isEmpty()) {
            System.err.println(
                "Cannot add child item to part chooser category : this category already contains sub-categories"
            );
        }
        items.add(item);
    }

    public void addSubCategory(final PartChooserCategory subCategory) {
        // Like addItem, this warns but still adds the sub-category.
        if (!items.isEmpty()) {
            System.err.println(
                "Cannot add sub-category to part chooser category : this category already contains child items"
            );
        }
        subCategories.add(subCategory);
    }

    @Override
    public String toString() {
        return nameWithParents;
    }

    @Override
    public boolean equals(final Object other) {
        // Requires exactly the same class. id, visible, photoPath and the children are ignored, so
        // two DEFAULT categories with the same name and no server category are equal even if their
        // ids differ.
        if (other == null || !Checks.areEqual(other.getClass(), PartChooserCategory.class)) {
            return false;
        }
        final PartChooserCategory otherCategory = (PartChooserCategory) other;
        if (!CompareUtils.areEqual(mode, otherCategory.mode)) {
            return false;
        }
        if (!CompareUtils.areEqual(name, otherCategory.name)) {
            return false;
        }
        if (!CompareUtils.areEqual(partCategory, otherCategory.partCategory)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal objects get equal hashes;
        // change both methods together.
        int hash = 0;
        hash = CompareUtils.combineHash(hash, mode);
        hash = CompareUtils.combineHash(hash, name);
        hash = CompareUtils.combineHash(hash, partCategory);
        return hash;
    }

    @Override
    public int compareTo(final PartChooserCategory other) {
        // Sorts by mode declaration order first. Within a mode, DEFAULT sorts by name and
        // ACCESSORIES or SHADES by server category; any other mode throws IllegalArgumentException
        // when two categories of that mode are compared.
        int order = CompareUtils.compareInts(mode.ordinal(), other.mode.ordinal());
        if (order == 0) {
            switch (mode) {
                case DEFAULT:
                    order = CompareUtils.compareStrings(name, other.name);
                    break;
                case ACCESSORIES:
                case SHADES:
                    order = CompareUtils.compareValues(partCategory, other.partCategory);
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported category type : " + mode);
            }
        }
        return order;
    }
}
