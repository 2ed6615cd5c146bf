/*
 * A static helper that stores a DisplayFilter as a serializable fragment argument.
 */
package app.chooser7;

import android.os.Bundle;

import app.filter.DisplayFilter;

/**
 * Puts the chooser navigation item into fragment arguments, under the key that
 * BundleArguments.getChooserNavigationItem reads.
 */
public final class NavigationItemBundles {
    /**
     * Never instantiated; the class only holds the static helper.
     */
    private NavigationItemBundles() {
    }

    public static void putNavigationItem(final Bundle bundle, final DisplayFilter item) {
        // The key must match the reader's exactly; a null item is stored as null.
        bundle.putSerializable("CHOOSER_NAVIGATION_ITEM_KEY", item);
    }
}
