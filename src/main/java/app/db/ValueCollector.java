/*
 * Gathers named values for one row, keeping one insertion-ordered map per value type. Putting a
 * key twice replaces its value but keeps its first position. The alias fields point at the same
 * map objects, so a write through any name is seen through all of them.
 */
package app.db;

import java.util.LinkedHashMap;

import checks.Checks;

public final class ValueCollector {
    public final LinkedHashMap<String, Boolean> booleans = new LinkedHashMap<>();
    public final LinkedHashMap<String, Double> doubles = new LinkedHashMap<>();
    public final LinkedHashMap<String, Float> floats = new LinkedHashMap<>();
    public final LinkedHashMap<String, Integer> integers = new LinkedHashMap<>();
    public final LinkedHashMap<String, Long> longs = new LinkedHashMap<>();
    public final LinkedHashMap<String, String> strings = new LinkedHashMap<>();
    /** The mappers' names for the same maps. */
    public final LinkedHashMap<String, Boolean> booleanValues = booleans;
    public final LinkedHashMap<String, Double> doubleValues = doubles;
    public final LinkedHashMap<String, Float> floatValues = floats;
    /**
     * All four names are the integers map itself, not copies.
     */
    public final LinkedHashMap<String, Integer> intValues = integers, _values = integers, integerValues = integers, ints = integers;
    public final LinkedHashMap<String, Long> longValues = longs;

    /**
     * Arguments run value first, then key, the reverse of putInt.
     */
    public final void putInteger(Integer integer, String key) {
        this.integers.put(key, integer);
    }

    public final void putInt(String key, Integer value) {
        this.integers.put(key, value);
    }

    public final void putBoolean(String key, Boolean bool) {
        this.booleans.put(key, bool);
    }

    public final void putDouble(String key, Double value) {
        this.doubles.put(key, value);
    }

    public final void putLong(String key, Long value) {
        this.longs.put(key, value);
    }

    /**
     * Delegates so that both string setters share the key check.
     */
    public final void put(String key, String value) {
        putString(key, value);
    }

    public final void putString(String key, String value) {
        Checks.checkNotNullParameter(key, "key");
        this.strings.put(key, value);
    }
}
