/*
 * The values are powers of two, so they combine with OR: MOVE|UP is 5. NONE is zero and sets no
 * bit in the mask.
 */
package app.pellerix;

/**
 * What a drag of the selected furniture does: nothing, move it, turn it, or lift it. Each mode
 * has its bit (configValue) in the selection's mask of allowed modes, 7 allowing all three.
 */
public enum Direction {
    NONE(0),
    MOVE(1),
    ROTATE(2),
    UP(4);

    public final int configValue;

    Direction(final int configValue) {
        this.configValue = configValue;
    }
}
