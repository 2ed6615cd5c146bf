/*
 * Five constants, one per pick action; their declaration order fixes their ordinals.
 */
package app.picking;

/**
 * What a pick on a configuration point does: replace the part, add an accessory, change the
 * shade, delete, or show the point of interest.
 */
public enum ToolMode {
    REPLACE,
    ADD,
    SHADE,
    POI_CLASSIC,
    DELETE
}
