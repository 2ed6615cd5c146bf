/*
 * Static helpers for Java code, most of which forward to the Kotlin runtime; several differently
 * named aliases per operation give the same result, so callers may use any of them. Equality and
 * ordering follow data-class rules, hashes fold values with the factor 31, and the collection
 * helpers either copy their input or give a view of it. createIndex builds index SQL from a table
 * name and column names, and COLON is a shared, mutable static.
 */
package app.android.util;

import app.db.SortOrder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.sequences.Sequence;

/**
 * Equality, ordering and hash helpers as data classes use them, collection helpers of the Kotlin
 * standard library, and the SQL index statements of the cache tables.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class CollectionUtils {
    /** Label separator; a language may set its own (a space before the colon in French). */
    public static String COLON = ":";

    private CollectionUtils() {
    }

    // Replaces the separator for every later reader of COLON; the field is a plain static with no
    // synchronisation, so set it before any labels are built.
    public static void setSeparator(String separator) {
        COLON = separator;
    }

    // Equality

    public static boolean equal(Object first, Object second) {
        // Null-safe: two nulls are equal, a single null is unequal, and otherwise
        // first.equals(second) decides.
        return Intrinsics.areEqual(first, second);
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean equals(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean equalLongs(long first, long second) {
        return first == second;
    }

    /** Float equality as data classes compare: NaN equals NaN, 0.0 differs from -0.0. */
    public static boolean isEqual(float first, float second) {
        return Float.compare(first, second) == 0;
    }

    public static boolean isEqual(double first, double second) {
        // Example: 0.0 and -0.0 give a Double.compare result of 1, so this returns false even
        // though 0.0 == -0.0 is true; two NaNs give true.
        return Double.compare(first, second) == 0;
    }

    // Ordering

    public static int compare(int first, int second) {
        return Integer.compare(first, second);
    }

    public static int compare(long first, long second) {
        return Long.compare(first, second);
    }

    public static int compare(float first, float second) {
        return Float.compare(first, second);
    }

    public static int compare(double first, double second) {
        return Double.compare(first, second);
    }

    public static int compare(boolean first, boolean second) {
        // false orders before true.
        return Boolean.compare(first, second);
    }

    /** Orders two comparable values, null first. */
    public static <T extends Comparable<?>> int compare(T first, T second) {
        // Two nulls give 0; otherwise the first value's compareTo decides, so the two values must
        // be mutually comparable or a ClassCastException follows.
        return ComparisonsKt.compareValues(first, second);
    }

    public static <T extends Comparable<?>> int compareValues(T first, T second) {
        return ComparisonsKt.compareValues(first, second);
    }

    public static <T extends Comparable<?>> int compareNullable(T first, T second) {
        return ComparisonsKt.compareValues(first, second);
    }

    public static <T extends Comparable<?>> int compareObjects(T first, T second) {
        return ComparisonsKt.compareValues(first, second);
    }

    public static int compareStrings(String first, String second) {
        // Compares by UTF-16 code units, so "B" sorts before "a" and accented letters such as é
        // sort after all ASCII letters.
        return ComparisonsKt.compareValues(first, second);
    }

    public static int compareLongs(long first, long second) {
        return Long.compare(first, second);
    }

    // Hashes: each step multiplies the running hash by 31 and adds the value's hash (0 for null).

    private static int hashOf(Object value) {
        // Null contributes 0, so a null field and a field whose hash is 0 fold alike.
        return value != null ? value.hashCode() : 0;
    }

    public static int hash(int hash, Object value) {
        // Example: hash(1, "a") = 1 * 31 + 97 = 128; int overflow wraps without error.
        return hash * 31 + hashOf(value);
    }

    public static int combineHash(int hash, Object value) {
        return hash * 31 + hashOf(value);
    }

    public static int hashCombine(int hash, Object value) {
        return hash * 31 + hashOf(value);
    }

    public static int hashObject(int hash, Object value) {
        return hash * 31 + hashOf(value);
    }

    public static int hashLong(int hash, long value) {
        // Long.hashCode xors the upper and lower 32 bits, so hashLong(0, 1L) gives 1.
        return hash * 31 + Long.hashCode(value);
    }

    public static int combineHashes(int first, int second) {
        return first * 31 + second;
    }

    /** Folds the value into a running long key. */
    public static long add(long key, Object value) {
        // Uses long arithmetic: the int hash is sign-extended, so a value whose hash is -1 lowers
        // the key by one.
        return key * 31 + hashOf(value);
    }

    /** A row key made from the time and the value, so rows written together still differ. */
    public static long timestampOf(long time, Object value) {
        // Example: time 1000 and a value hashing to 5 give 31005.
        return time * 31 + hashOf(value);
    }

    public static long timestampOfMap(long time, Object value) {
        return time * 31 + hashOf(value);
    }

    // Collections

    public static Collection asMutable(Object collection) {
        // Throws ClassCastException when the object is not a mutable collection.
        return TypeIntrinsics.asMutableCollection(collection);
    }

    public static Collection asCollection(Object collection) {
        return TypeIntrinsics.asMutableCollection(collection);
    }

    public static Collection asMutableCollection(Object collection) {
        return TypeIntrinsics.asMutableCollection(collection);
    }

    /** The first element, or null when there is none. */
    public static <T> T first(Iterable<? extends T> iterable) {
        // Empty input and a null first element both give null, so the two cases cannot be told
        // apart.
        return CollectionsKt.firstOrNull(iterable);
    }

    public static <T> T firstOrNull(Iterable<? extends T> iterable) {
        return CollectionsKt.firstOrNull(iterable);
    }

    public static <T> T firstListItemOrNull(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static <T> T orNull(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static <T> T lastOrNull(List<? extends T> list) {
        return CollectionsKt.lastOrNull(list);
    }

    public static <T> List<T> take(Iterable<? extends T> iterable, int count) {
        // A count of 0 gives an empty list, a count past the size gives all elements, and a
        // negative count throws IllegalArgumentException.
        return (List<T>) CollectionsKt.take(iterable, count);
    }

    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        return (List<T>) CollectionsKt.toList(iterable);
    }

    public static <T> List<T> toMutableList(Collection<? extends T> collection) {
        // Copies into a new ArrayList, so changes to the result never reach the source collection.
        return new ArrayList<>(collection);
    }

    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        // Drops duplicates and keeps the order in which elements were first seen.
        return (Set<T>) CollectionsKt.toSet(iterable);
    }

    public static <T, C extends Collection<? super T>> C toCollection(Iterable<? extends T> iterable, C destination) {
        // Adds into destination, which keeps the elements it already has, and returns that same
        // object.
        return CollectionsKt.toCollection(iterable, destination);
    }

    public static <T> boolean contains(Iterable<? extends T> iterable, T element) {
        return CollectionsKt.contains(iterable, element);
    }

    /** True when the two collections share at least one element. */
    public static boolean intersects(Collection<?> first, Collection<?> second) {
        // If either collection is empty they are disjoint, so this returns false.
        return !Collections.disjoint(first, second);
    }

    public static void sort(List list) {
        // Sorts in natural order, so the elements must be mutually Comparable; equal elements keep
        // their relative order.
        Collections.sort(list);
    }

    public static <T> void sortWith(List<T> list, Comparator<? super T> comparator) {
        CollectionsKt.sortWith(list, comparator);
    }

    /** Reorders the set's elements by the comparator. */
    public static <T> void sortWith(java.util.LinkedHashSet<T> set, Comparator<? super T> comparator) {
        // A LinkedHashSet iterates in insertion order, so the elements are copied, the copy is
        // sorted, and the set is cleared and refilled in sorted order. The copy must be taken
        // first, or clearing would lose the elements.
        final java.util.ArrayList<T> sorted = new java.util.ArrayList<>(set);
        sortWith(sorted, comparator);
        set.clear();
        set.addAll(sorted);
    }

    public static <T> Sequence<T> asSequence(Iterable<? extends T> iterable) {
        // Returns a lazy view: later operations run over the iterable only when the sequence is
        // consumed.
        return (Sequence<T>) CollectionsKt.asSequence(iterable);
    }

    /** Initial capacity of a hash map or set that takes the given number of entries without rehash. */
    public static int mapCapacity(int expectedSize) {
        // Example: 12 entries give 12 / 0.75 + 1 = 17, which keeps the map under the default 0.75
        // load factor.
        return MapsKt.mapCapacity(expectedSize);
    }

    public static int capacityFor(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
    }

    /**
     * Kotlin's joinToString with its defaults: each bit of mask marks an argument left to its
     * default (2 prefix, 4 postfix, 8 limit, 16 truncated, 32 transform).
     */
    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask,
            Object unused) {
        // Bit 1 restores the ", " separator as well. Example: with mask 63 and the list a, b, c,
        // the result is "a, b, c". A limit of -1 means there is no limit, and a null transform
        // uses each element's toString.
        if ((mask & 1) != 0) {
            separator = ", ";
        }
        if ((mask & 2) != 0) {
            prefix = "";
        }
        if ((mask & 4) != 0) {
            postfix = "";
        }
        if ((mask & 8) != 0) {
            limit = -1;
        }
        if ((mask & 16) != 0) {
            truncated = "...";
        }
        if ((mask & 32) != 0) {
            transform = null;
        }
        return CollectionsKt.joinToString(iterable, separator, prefix, postfix, limit, truncated, transform);
    }

    public static String join(Iterable iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask,
            Object unused) {
        // Applies the same defaults and gives the same result as joinToString.
        return joinToString(iterable, separator, prefix, postfix, limit, truncated, transform, mask, unused);
    }

    // Text

    /** The text with its first letter in upper case. */
    public static String capitalize(String text) {
        // Only a lowercase first letter changes, and it goes to title case: "été" becomes "Été",
        // while null, the empty string and "Abc" come back as they are.
        if (text == null || text.isEmpty() || !Character.isLowerCase(text.charAt(0))) {
            return text;
        }
        return Character.toTitleCase(text.charAt(0)) + text.substring(1);
    }

    /** A new unique file name with the given extension, such as ".jpg". */
    public static String newFileName(String extension) {
        // No dot is added, so the extension must carry its own; the result is the 36 characters of
        // the UUID followed by the extension.
        return UUID.randomUUID().toString() + extension;
    }

    public static String imageFileName(String extension) {
        return UUID.randomUUID().toString() + extension;
    }

    // Results

    /** Rethrows the exception of a failed result; a value passes. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    // SQL

    /**
     * CREATE INDEX statement on the columns of a table, named after both, for example
     * CREATE INDEX acc_cat_l_part_idpart_cat_id_idx ON acc_cat_l(part_id ASC, part_cat_id ASC).
     */
    public static String createIndex(String table, SortOrder order, String... columns) {
        // Example: table t, order ASC and columns a and b give the name t_ab and the list "a ASC,
        // b ASC", hence CREATE INDEX t_ab_idx ON t(a ASC, b ASC). In the index name the column
        // names run together with no separator.
        StringBuilder name = new StringBuilder(table).append('_');
        StringBuilder list = new StringBuilder();
        // With no columns the result is CREATE INDEX t__idx ON t().
        for (String column : columns) {
            name.append(column);
            if (list.length() > 0) {
                list.append(", ");
            }
            // order.name() goes into the SQL as is, once for each column.
            list.append(column).append(' ').append(order.name());
        }
        return "CREATE INDEX " + name + "_idx ON " + table + "(" + list + ")";
    }

    public static String createIndexSql(String table, SortOrder order, String... columns) {
        return createIndex(table, order, columns);
    }

    public static String orderBy(String table, SortOrder order, String... columns) {
        // Returns the same CREATE INDEX statement as createIndex.
        return createIndex(table, order, columns);
    }
}
