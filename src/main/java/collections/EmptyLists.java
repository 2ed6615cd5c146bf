/*
 * Three names for one shared empty list, so identity comparisons between them hold; the list is
 * read-only, so adding to it throws.
 */
package collections;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * The shared empty read-only list.
 */
public final class EmptyLists {
    public static final List EMPTY = CollectionsKt.emptyList();
    public static final List INSTANCE = EMPTY;
    public static final List EMPTY_LIST = EMPTY;

    private EmptyLists() {
    }
}
