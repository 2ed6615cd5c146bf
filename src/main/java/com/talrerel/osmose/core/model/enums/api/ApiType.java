/*
 * Tags each kind of API call with the number of progress steps it counts for, and the end marker
 * counts zero, so it adds no step. Each constant also carries a mutable map from call index to its
 * share of steps, which callers fill and read.
 */
package com.talrerel.osmose.core.model.enums.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Which API a call goes to: the company's own content API, or the partner catalogue (HBM) whose
 * categories, translations and furnitures are read from their own hosts.
 */
public enum ApiType {
    TALREREL(1),
    HBM_CATEGORIES(1),
    HBM_CATEGORIES_TRANSLATIONS(1),
    HBM_FURNITURES(1),
    /** The call without URL that marks the end of the HBM furnitures; it downloads nothing. */
    HBM_FURNITURES_END(0);

    private final int uiSteps;
    /** The share of the UI steps of each call of this type, by call index. */
    private final Map<Integer, Integer> preCalculatedSteps = new HashMap<>();

    ApiType(final int uiSteps) {
        this.uiSteps = uiSteps;
    }

    /** Progress steps that the calls of this type count for. */
    public int uiSteps() {
        return uiSteps;
    }

    /**
     * Returns the map itself, not a copy. Since each enum constant exists once per process,
     * entries put by one caller stay visible to all others until removed.
     */
    public Map<Integer, Integer> preCalculatedSteps() {
        return preCalculatedSteps;
    }
}
