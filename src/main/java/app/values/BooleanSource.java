/*
 * Looks up nullable Boolean values by index.
 */
package app.values;

/** Booleans read by index, null where there is none. */
public interface BooleanSource {
    Boolean get(int index);
}
