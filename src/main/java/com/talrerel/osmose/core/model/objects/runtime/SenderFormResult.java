/*
 * Holds the form's values keyed by SenderFormField, normalized by put to trimmed text with no
 * blank entries, and reads them back as text or as a decimal.
 */
package com.talrerel.osmose.core.model.objects.runtime;

import com.talrerel.osmose.core.model.enums.cart.SenderFormField;

import java.io.Serializable;
import java.util.EnumMap;
import java.util.Map;

/**
 * What the user typed in the quote sender form, field by field.
 */
public class SenderFormResult implements Serializable {
    private final EnumMap<SenderFormField, String> values = new EnumMap<>(SenderFormField.class);

    public SenderFormResult() {
    }

    /**
     * Stores the field's value; a null or blank value clears it.
     */
    public void put(final SenderFormField field, final String value) {
        if (value == null || value.trim().isEmpty()) {
            values.remove(field);
        } else {
            // Stored trimmed, so "  abc " and "abc" give equal results.
            values.put(field, value.trim());
        }
    }

    /**
     * The field's value; null when the user left it empty.
     */
    public String stringValueOf(final SenderFormField field) {
        return values.get(field);
    }

    /**
     * The field's value as a number (a comma is read as the decimal point); null when the user
     * left it empty or typed no number.
     */
    public java.math.BigDecimal numericValueOf(final SenderFormField field) {
        final String value = values.get(field);
        if (value == null) {
            return null;
        }
        try {
            // Example: "12,5" reads as 12.5; "1.234,5" becomes "1.234.5", which BigDecimal
            // rejects, so the result is null.
            return new java.math.BigDecimal(value.replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Returns the live map, not a copy: changes made through it skip put's trimming and blank
     * removal.
     */
    public Map<SenderFormField, String> values() {
        return values;
    }

    @Override
    public boolean equals(final Object o) {
        // Equality and hash follow the map contents alone.
        return o instanceof SenderFormResult && ((SenderFormResult) o).values.equals(values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
