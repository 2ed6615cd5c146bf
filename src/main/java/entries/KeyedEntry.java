/*
 * A plain mutable holder; key is public and may be null.
 */
package entries;

/**
 * An entry that GroupedEntries files under its key.
 */
public class KeyedEntry {
    public String key;
}
