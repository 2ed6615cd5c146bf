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
    DIMENSION_Z
}
