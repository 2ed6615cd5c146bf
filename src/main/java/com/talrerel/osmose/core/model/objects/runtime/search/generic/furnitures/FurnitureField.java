/*
 * Adapts a ProductSheetField into a search form Field: the sheet field supplies the type, search
 * type and predefined search field. The two factories decide whether minimum and maximum bounds
 * are attached. Fields of this kind sort in the order of their product sheet fields.
 */
package com.talrerel.osmose.core.model.objects.runtime.search.generic.furnitures;

import com.talrerel.osmose.core.model.enums.furniture.SearchField;
import com.talrerel.osmose.core.model.objects.runtime.search.generic.Field;
import com.talrerel.osmose.core.model.objects.server.ProductSheetField;

import java.math.BigDecimal;

/**
 * A field of the catalog search form, backed by a product sheet field; dimension fields carry the
 * smallest and largest values found in the catalog.
 */
public class FurnitureField extends Field<SearchField> {
    public final ProductSheetField productSheetField;

    private FurnitureField(final ProductSheetField productSheetField, final BigDecimal min, final BigDecimal max) {
        // productSheetField must be non-null, since its values are read before the field is
        // stored.
        super(productSheetField.type(), productSheetField.searchType(), productSheetField.predefinedSearchField(), min, max);
        this.productSheetField = productSheetField;
    }

    public static FurnitureField from(final ProductSheetField productSheetField) {
        // No bounds: min and max stay null.
        return new FurnitureField(productSheetField, null, null);
    }

    public static FurnitureField from(final ProductSheetField productSheetField, final BigDecimal min, final BigDecimal max) {
        return new FurnitureField(productSheetField, min, max);
    }

    public boolean isSimpleSearch() {
        return predefined == SearchField.SIMPLE_SEARCH;
    }

    /**
     * In the product sheet fields' order.
     */
    @Override
    public int compareTo(final Field<SearchField> other) {
        if (other instanceof FurnitureField) {
            return productSheetField.compareTo(((FurnitureField) other).productSheetField);
        }
        // Against other kinds of Field, ordering falls back to comparePredefinedData.
        return comparePredefinedData(other);
    }
}
