/*
 * Enum with three constants, one for each kind of plane change: appearing, changing and
 * disappearing.
 */
package detection;

/** How a detected AR plane changed since the last frame. */
public enum ChangeType {
    CREATED,
    UPDATED,
    REMOVED
}
