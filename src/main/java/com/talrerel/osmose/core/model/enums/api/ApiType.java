package com.talrerel.osmose.core.model.enums.api;

/**
 * Which API a call goes to: the company's own content API, or the partner catalogue (HBM) whose
 * categories, translations and furnitures are read from their own hosts.
 */
public enum ApiType {
    TALREREL,
    HBM_CATEGORIES,
    HBM_CATEGORIES_TRANSLATIONS,
    HBM_FURNITURES,
    /** The call without URL that marks the end of the HBM furnitures. */
    HBM_FURNITURES_END
}
