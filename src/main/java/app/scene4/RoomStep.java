/*
 * Ordered drawing steps of RoomObj; its switch relies on this declaration order.
 */
package app.scene4;

public enum RoomStep {
    FLOOR_CORNERS,
    UP_CEILING,
    FINISHED;
}
