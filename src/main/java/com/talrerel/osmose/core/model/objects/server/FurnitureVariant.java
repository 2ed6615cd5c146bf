/*
 * Immutable furniture variant whose identity is its id alone: equals and hashCode use only the id,
 * while ordering goes through ItemSorting with the catalog's variant sorting order. The catalog
 * must be set, since compareTo reads its sorting settings whenever two variants with different ids
 * are compared.
 */
package com.talrerel.osmose.core.model.objects.server;

import app.android.util.CollectionUtils;
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * This class represents a variant of a furniture.
 * It contains an id, catalog, name, reference, position and isDefault fields.
 * It implements Serializable, Comparable and ItemSorting.Sortable interfaces.
 * It overrides equals and hashCode methods and sorts variants with the catalog's variant sorting.
 */
public class FurnitureVariant implements Serializable, Comparable<FurnitureVariant>, ItemSorting.Sortable {

    private final long id;
    private final Catalog catalog;
    private final String name;
    private final String reference;
    private final int position;
    private final boolean isDefault;

    /**
     * Parameters arrive as reference and then name, and each is stored in the field of its own
     * name, so callers must keep this order or the two values swap.
     */
    public FurnitureVariant(long id,
                            Catalog catalog,
                            String reference,
                            String name,
                            int position,
                            boolean isDefault) {
        this.id = id;
        this.catalog = catalog;
        this.name = name;
        this.reference = reference;
        this.position = position;
        this.isDefault = isDefault;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (o.getClass() != FurnitureVariant.class) return false;
        final FurnitureVariant c2 = (FurnitureVariant) o;
        return CollectionUtils.equal(id, c2.id);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash = CollectionUtils.hash(hash, id);
        return hash;
    }

    public long id() {
        return id;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String name() {
        return name;
    }

    public String reference() {
        return reference;
    }

    @Override
    public String sortingName() {
        return name;
    }

    @Override
    public int sortingPosition() {
        return position;
    }

    /**
     * Every variant reports the same zero price, so a price-based order can never separate two
     * variants.
     */
    @Override
    public BigDecimal sortingPrice() {
        return BigDecimal.ZERO;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int compareTo(FurnitureVariant that) {
        // Equal ids return 0 at once without consulting the catalog, which keeps compareTo
        // consistent with equals.
        int r = CollectionUtils.compare(this.id, that.id);
        if (r == 0) {
            return r;
        }
        int sorted = ItemSorting.compare(
                this,
                that,
                catalog.sorting().furnitureVariants
        );
        // When the catalog order ties, the id comparison decides. For example, if ItemSorting
        // returns 0 for ids 4 and 9, the result is negative, so 4 sorts first. Two variants with
        // different ids therefore never compare as 0.
        return sorted != 0 ? sorted : r;
    }

    @Override
    public String sortingFamily() {
        return "";
    }
}
