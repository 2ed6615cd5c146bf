/*
 * A two-value enum whose ordinals follow declaration order: Portrait is 0 and Landscape is 1.
 */
package app.services;

/** The device's native orientation. */
public enum Orientation {
    Portrait,
    Landscape
}
