/*
 * Pair of sets: navigation items kept in their natural sort order, and menu-click listeners with
 * duplicates dropped by equals and hashCode.
 */
package app.ui2;

import androidx.appcompat.widget.Toolbar;

import java.util.HashSet;
import java.util.TreeSet;

import app.ui.NavigationItem;

public final class CollectionPair {

    public final TreeSet<NavigationItem> sortedItems = new TreeSet<>();

    public final HashSet<Toolbar.OnMenuItemClickListener> uniqueItems = new HashSet<>();
}
