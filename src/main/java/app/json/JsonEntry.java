/*
 * Immutable record of one parsed JSON entry, read through static accessors that take the entry as
 * argument instead of instance getters; a null entry makes each accessor throw
 * NullPointerException.
 */
package app.json;

/**
 * One entry read by the parser: its name (null in arrays), kind, raw value or content, and the
 * index where the next entry starts.
 */
public final class JsonEntry {
    private final String name;
    private final JsonType type;
    private final String value;
    private final int end;

    /** The marker is the unused default-argument marker of the callers. */
    public JsonEntry(final String name, final JsonType type, final String value, final int end, final Object marker) {
        this.name = name;
        this.type = type;
        this.value = value;
        // end is stored as given; nothing here checks it against the parsed text's length.
        this.end = end;
    }

    public static String name(final JsonEntry entry) {
        return entry.name;
    }

    public static JsonType type(final JsonEntry entry) {
        return entry.type;
    }

    public static String value(final JsonEntry entry) {
        return entry.value;
    }

    public static int end(final JsonEntry entry) {
        return entry.end;
    }
}
