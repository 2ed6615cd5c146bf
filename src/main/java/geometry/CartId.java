/*
 * Lists the single surfaces first, then their combinations; declaration order sets each ordinal.
 */
package geometry;

/**
 * Surfaces a structure can stand against, as read from the database support flags.
 */
public enum CartId {
    floor,
    wall,
    ceiling,
    floor_and_wall,
    wall_or_ceiling,
    floor_or_wall_or_ceiling
}
