/*
 * Reordering these two constants would swap the ordinals that updateState reads.
 */
package app.recycler;

/**
 * Whether a selectable adapter shows items; updateState reads EMPTY as ordinal 0 and DATA as 1.
 */
public enum AdapterState {
    EMPTY,
    DATA
}
