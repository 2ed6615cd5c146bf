package com.talrerel.osmose.android.adapters;

import kotlin.jvm.functions.Function1;

/**
 * Mutable pair of a position and an item function; both may be null.
 */
public final class ItemHolder {
    public Integer position;
    public Function1 item;
}
