/*
 * Generic over the tag type T, so an item can carry server tags or user tags. taggableType names
 * the kind of item as stored in the database.
 */
package com.talrerel.osmose.core.model.interfaces;

import java.util.Collection;

/**
 * An item that carries tags.
 */
public interface Taggable<T> {
    long id();

    Collection<T> tags();

    TaggableType taggableType();

    /**
     * Lookup walks the constants in declared order and returns the first whose lowercase dbValue
     * matches, so each stored string must stay unique.
     */
    enum TaggableType {
        FURNITURE("furniture"),
        ACCESSORY("accessory"),
        SHADE("shade"),
        PROJECT("project");

        /**
         * Value stored in the taggable_type columns.
         */
        public final String dbValue;

        TaggableType(final String dbValue) {
            this.dbValue = dbValue;
        }

        /**
         * Matches the server's taggable type whatever its case; throws on an unknown or null type.
         */
        public static TaggableType safeFromValue(final String value) {
            for (final TaggableType type : values()) {
                if (type.dbValue.equalsIgnoreCase(value)) {
                    return type;
                }
            }
            throw new IllegalArgumentException("Unrecognized taggable type : " + value);
        }
    }
}
