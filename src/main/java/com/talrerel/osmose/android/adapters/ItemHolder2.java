/*
 * Mutable holder for one Callback, set and read directly through its public field.
 */
package com.talrerel.osmose.android.adapters;

import app.callbacks.Callback;

public final class ItemHolder2 {
  public Callback callback;
}
