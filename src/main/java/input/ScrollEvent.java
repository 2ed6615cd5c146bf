/*
 * Holds one scroll amount in a public final field, fixed at construction.
 */
package input;

/** A scroll of the mouse wheel (or of two fingers), in wheel steps; positive scrolls down. */
public class ScrollEvent {
    public final float amount;

    public ScrollEvent(final float amount) {
        this.amount = amount;
    }
}
