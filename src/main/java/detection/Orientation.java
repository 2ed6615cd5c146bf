/*
 * Enum with three constants; UNKOWN is declared first, so its ordinal is 0.
 */
package detection;

/** How a detected AR plane lies. */
public enum Orientation {
    UNKOWN,
    HORIZONTAL,
    VERTICAL
}
