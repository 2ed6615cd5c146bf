/*
 * Search fields used by name only, with no server strings. The mixed-case fields alias the
 * constants.
 */
package com.talrerel.osmose.core.model.enums.furniture;

/**
 * Predefined fields of the catalog (furniture) search.
 */
public enum SearchField {
    SIMPLE_SEARCH,
    NAME,
    REFERENCE,
    COLLECTION,
    PROVIDER,
    DIMENSION_X,
    DIMENSION_Y,
    DIMENSION_Z;

    /**
     * These are the same instances as the constants, so == works across both spellings, yet
     * valueOf accepts only the uppercase names.
     */
    public static final SearchField SearchWhats = SIMPLE_SEARCH;
    public static final SearchField Name = NAME;
    public static final SearchField Code = REFERENCE;
    public static final SearchField CollectionName = COLLECTION;
    public static final SearchField Provider = PROVIDER;
    public static final SearchField XDimension = DIMENSION_X;
    public static final SearchField YDimension = DIMENSION_Y;
    public static final SearchField ZDimension = DIMENSION_Z;
}
