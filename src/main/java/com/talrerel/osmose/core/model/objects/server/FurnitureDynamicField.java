package com.talrerel.osmose.core.model.objects.server;

import app.android.util.AccentMap;
import app.android.util.CollectionUtils;
import com.talrerel.osmose.core.model.enums.fields.FieldType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;

/**
 * This class represents a furniture dynamic field object.
 * It implements Serializable and Comparable interfaces and can be used to compare instances of it.
 * The class instances can be linked to an item and are associated with a unique id, furniture id,
 * dynamic field item id, text value, and numeric value. It is also possible to get the name,
 * icon, value, and type of the linked item and to compare instances based on their linked items.
 */
public class FurnitureDynamicField implements Serializable, Comparable<FurnitureDynamicField> {

    public static class FurnitureDynamicFieldTempData {
        public long id;
        public long furnitureId;
        public long dynamicFieldItemId;
        public String textValue;
        public BigDecimal numericValue;
    }

    private final long id;
    private final long furnitureId;
    private final long dynamicFieldItemId;
    private final String textValue;
    private final BigDecimal numericValue;
    /**
     * Set after construction through setLinkedItem; icon, isNumeric, name, valueAsString and
     * compareTo all dereference it and throw while it is still null.
     */
    private ProductSheetField linkedItem;

    /**
     * Builds a field from the values of the temp data passed as parameter.
     */
    public FurnitureDynamicField(FurnitureDynamicFieldTempData tempData) {
        id = tempData.id;
        furnitureId = tempData.furnitureId;
        dynamicFieldItemId = tempData.dynamicFieldItemId;
        textValue = tempData.textValue;
        numericValue = tempData.numericValue;
    }

    public final long dynamicFieldId() {
        return dynamicFieldItemId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        // Equality rests on the id alone, while compareTo uses the linked item, so the two can
        // disagree.
        if (o.getClass() != FurnitureDynamicField.class) return false;
        FurnitureDynamicField c2 = (FurnitureDynamicField) o;
        return c2.id == id;
    }

    public final long furnitureId() {
        return furnitureId;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        hash = CollectionUtils.hash(hash, id);
        return hash;
    }

    public final String icon() {
        return linkedItem.icon();
    }

    public final boolean isNumeric() {
        return linkedItem.type().equals(FieldType.NUMERIC);
    }

    public final String name() {
        return linkedItem.name();
    }

    public final void setLinkedItem(ProductSheetField item) {
        linkedItem = item;
    }

    public final String valueAsString() {
        switch (linkedItem.type()) {
            case TEXT: {
                String units = linkedItem.units();
                HashMap map = AccentMap.map;
                // A null text becomes "", so a text field with only units gives " " followed by
                // the units, for example " cm".
                StringBuilder builder = new StringBuilder(textValue == null ? "" : textValue);
                if (units != null) {
                    builder.append(" ");
                    builder.append(units);
                }
                return builder.toString();
            }
            case NUMERIC:
                // The numeric value is formatted with 2 as the precision argument, together with
                // the units.
                return AccentMap.formatWithUnits(numericValue, linkedItem.units(), 2);
        }
        // Reached for any field type other than TEXT or NUMERIC.
        throw new IllegalArgumentException("Unsupported item type : " + linkedItem.type());
    }

    /**
     * Compares the instances based on the compare of their associated linked items.
     *
     * @param that is another instance.
     * @return 0 for equality, a negative or positive value accordingly.
     */
    @Override
    public int compareTo(final FurnitureDynamicField that) {
        // Two fields with equal linked items compare as 0 even when their ids differ.
        return CollectionUtils.compare(this.linkedItem, that.linkedItem);
    }
}
