/*
 * Holds a catalog's search fields and splits them in two by FurnitureField.isSimpleSearch, so each
 * field lands in exactly one of simpleFields and advancedFields.
 */
package com.talrerel.osmose.core.model.objects.runtime.search.generic.furnitures;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The fields of a catalog's search form: the simple search field, and the advanced ones.
 */
public class FurnitureFields implements Serializable {
    private final List<FurnitureField> fields;

    public FurnitureFields(final List<FurnitureField> fields) {
        // Copies the given list, so later changes to it don't reach this object.
        this.fields = new ArrayList<>(fields);
    }

    public List<FurnitureField> fields() {
        return fields;
    }

    public List<FurnitureField> simpleFields() {
        // Each call builds a new list, kept in the order of fields.
        final List<FurnitureField> result = new ArrayList<>();
        for (final FurnitureField field : fields) {
            if (field.isSimpleSearch()) {
                result.add(field);
            }
        }
        return result;
    }

    public List<FurnitureField> advancedFields() {
        final List<FurnitureField> result = new ArrayList<>();
        for (final FurnitureField field : fields) {
            if (!field.isSimpleSearch()) {
                result.add(field);
            }
        }
        return result;
    }

    public boolean hasAdvancedSearch() {
        // Rebuilds the advanced list on every call just to test it for emptiness.
        return !advancedFields().isEmpty();
    }
}
