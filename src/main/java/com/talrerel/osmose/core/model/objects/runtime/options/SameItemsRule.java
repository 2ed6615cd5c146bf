/*
 * Three limits on distinct items per target for an option rule.
 */
package com.talrerel.osmose.core.model.objects.runtime.options;

/**
 * How many distinct items an option rule allows on one target: any (NONE), at most one
 * (SAME_ITEMS) or more than one (DIFFERENT_ITEMS).
 */
public enum SameItemsRule {
    NONE,
    SAME_ITEMS,
    DIFFERENT_ITEMS
}
