package app.pellerix;

/** What a drag of the selected furniture does: nothing, move it, turn it, or lift it. */
public enum Direction {
    NONE,
    MOVE,
    ROTATE,
    UP
}
