/*
 * Describes one project search form field that starts with no bounds: the factory passes null
 * minimum and maximum to Field, and the id fixes the field's sort order among project fields.
 * isValid checks a value against the inherited numericMinValue and numericMaxValue.
 */
package com.talrerel.osmose.core.model.objects.runtime.search.generic.projects;

import com.talrerel.osmose.core.model.enums.fields.FieldSearchType;
import com.talrerel.osmose.core.model.enums.fields.FieldType;
import com.talrerel.osmose.core.model.enums.project.SearchField;
import com.talrerel.osmose.core.model.objects.runtime.search.generic.Field;

import java.math.BigDecimal;

/**
 * A field of the project search form, ordered by its id (the order it was added in).
 */
public class ProjectField extends Field<SearchField> {
    public final int id;

    private ProjectField(final FieldType type, final FieldSearchType searchType, final int id, final SearchField predefined) {
        super(type, searchType, predefined, null, null);
        this.id = id;
    }

    public static ProjectField from(final FieldType type, final FieldSearchType searchType, final int id,
            final SearchField predefined) {
        return new ProjectField(type, searchType, id, predefined);
    }

    /**
     * Whether the value lies within the entered minimum and maximum; a missing bound, or a field
     * without values, accepts it.
     */
    public boolean isValid(final BigDecimal value) {
        if (value == null) {
            // A null value passes only when neither bound is set.
            return numericMinValue == null && numericMaxValue == null;
        }
        // Both bounds are inclusive: with 10 and 20, the values 10 and 20 pass, while 9.99 and
        // 20.01 fail.
        if (numericMinValue != null && value.compareTo(numericMinValue) < 0) {
            return false;
        }
        return numericMaxValue == null || value.compareTo(numericMaxValue) <= 0;
    }

    @Override
    public int compareTo(final Field<SearchField> other) {
        if (other instanceof ProjectField) {
            // Integer.compare avoids the overflow that subtracting one id from the other could
            // give.
            return Integer.compare(id, ((ProjectField) other).id);
        }
        return comparePredefinedData(other);
    }
}
