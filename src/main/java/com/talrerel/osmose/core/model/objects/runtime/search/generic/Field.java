/*
 * A search criterion over one field: a fixed description (value type, search mode, optional
 * predefined enum constant and available bounds) plus mutable values entered by the user, in
 * numeric or text form, as a single value or a min/max pair. isSearchActivated reads only the
 * slots that the search mode and type select. equals and hashCode cover the description only,
 * while stateHashCode covers the entered values only, so a field keeps its identity in hash sets
 * as its values change. reset clears the entered values and leaves the description intact.
 */
package com.talrerel.osmose.core.model.objects.runtime.search.generic;

import com.talrerel.osmose.core.model.enums.fields.FieldSearchType;
import com.talrerel.osmose.core.model.enums.fields.FieldType;

import java.io.Serializable;
import java.math.BigDecimal;

import app.android.util.CollectionUtils;

public abstract class Field<PREDEFINED extends Enum> implements
        Comparable<Field<PREDEFINED>>, Serializable {
    public final BigDecimal maxAvailableValue;

    public final BigDecimal minAvailableValue;

    public final PREDEFINED predefined;
    public final FieldSearchType searchType;
    /**
     * CONTAINS searches use the main value and MINMAX searches use the min and max values; type
     * picks the numeric or text slot.
     */
    public BigDecimal numericMainValue;
    public BigDecimal numericMaxValue;
    public BigDecimal numericMinValue;
    public String textMainValue;
    public String textMaxValue;
    public String textMinValue;
    public final FieldType type;

    public Field(
            FieldType type,
            FieldSearchType searchType,
            PREDEFINED predefined,
            BigDecimal minAvailableValue,
            BigDecimal maxAvailableValue) {
        super();
        this.type = type;
        this.searchType = searchType;
        this.predefined = predefined;
        this.minAvailableValue = minAvailableValue;
        this.maxAvailableValue = maxAvailableValue;
    }

    public final int comparePredefinedData(Field<PREDEFINED> o) {
        int i;
        // Presence of a predefined constant is compared first, so ordinal() is only called when
        // both sides have one; constants with ordinals 1 and 3 are then ordered as 1 against 3.
        i = CollectionUtils.compare(this.predefined != null, o.predefined != null);
        if (i == 0 && predefined != null) {
            i = CollectionUtils.compare(this.predefined.ordinal(), o.predefined.ordinal());
        }
        return i;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null) {
            // objects of the same classes
            if (obj.getClass() == getClass()) {
                Field<?> other = (Field<?>) obj;
                if (!CollectionUtils.areEqual(this.type, other.type)) {
                    return false;
                }
                if (!CollectionUtils.areEqual(this.searchType, other.searchType)) {
                    return false;
                }
                if (!CollectionUtils.areEqual(this.predefined, other.predefined)) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 0;
        h = CollectionUtils.hashCombine(h, this.type);
        h = CollectionUtils.hashCombine(h, this.searchType);
        h = CollectionUtils.hashCombine(h, this.predefined);
        return h;
    }

    public final boolean isSearchActivated() {
        // A field counts as active when the slots for its mode hold a value; DISABLED is never
        // active, and a type other than NUMERIC or TEXT throws.
        switch (searchType) {
            case MINMAX:
                switch (type) {
                    case NUMERIC:
                        // Either bound is enough: a numeric minimum of 5 with no maximum is an
                        // open-ended range and is active.
                        return (this.numericMinValue != null) || (this.numericMaxValue != null);
                    case TEXT:
                        return (this.textMinValue != null) || (this.textMaxValue != null);
                    default:
                        throw new IllegalArgumentException("Unsupported type : " + type);
                }
            case CONTAINS:
                switch (type) {
                    case NUMERIC:
                        return this.numericMainValue != null;
                    case TEXT:
                        return this.textMainValue != null;
                    default:
                        throw new IllegalArgumentException("Unsupported type : " + type);
                }
            case DISABLED:
                return false;
        }
        throw new IllegalArgumentException("Unsupported search type : " + searchType);
    }

    public final void reset() {
        this.numericMainValue = null;
        this.numericMinValue = null;
        this.numericMaxValue = null;
        this.textMainValue = null;
        this.textMinValue = null;
        this.textMaxValue = null;
    }

    /**
     * Null slots are still combined, so clearing a value changes the hash, and the combining order
     * fixes which slot contributes where.
     */
    public final int stateHashCode() {
        int h = 0;
        h = CollectionUtils.hashCombine(h, this.numericMainValue);
        h = CollectionUtils.hashCombine(h, this.numericMaxValue);
        h = CollectionUtils.hashCombine(h, this.numericMinValue);
        h = CollectionUtils.hashCombine(h, this.textMainValue);
        h = CollectionUtils.hashCombine(h, this.textMaxValue);
        h = CollectionUtils.hashCombine(h, this.textMinValue);
        return h;
    }
}
