package com.talrerel.osmose.android.adapters;

import functional.ItemFunction;

/**
 * Mutable pair of a position and an item function; both may be null.
 */
public final class ItemHolder {
    public Integer position;
    public ItemFunction item;
}
