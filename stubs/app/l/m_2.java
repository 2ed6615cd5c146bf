/*
 * Holds one shared plain Object with no state of its own.
 */
package l;

/**
 * Stands in for kotlinx.serialization's JsonPath.Tombstone (private in the library): the mark of a
 * path entry that was left, which the path's text skips.
 */
public final class m_2 {
    public static final Object f = new Object();
}
