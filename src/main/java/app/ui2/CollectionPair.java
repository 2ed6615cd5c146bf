package app.ui2;

import java.util.HashSet;
import java.util.TreeSet;

/**
 * Holds a sorted set and a hash set side by side.
 */
public final class CollectionPair {

    public final TreeSet sortedItems = new TreeSet();

    public final HashSet uniqueItems = new HashSet();
}
