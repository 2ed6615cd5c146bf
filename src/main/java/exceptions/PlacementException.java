/*
 * Keeps both objects as fields and puts their toString forms in the message, so a null part reads
 * "null".
 */
package exceptions;

/**
 * Thrown when a part cannot be placed: it overlaps the scene or falls outside its parent.
 */
public class PlacementException extends Exception {
    public final Object part;
    public final Object parent;

    public PlacementException(Object part, Object parent) {
        super("Cannot place " + part + " in " + parent);
        this.part = part;
        this.parent = parent;
    }
}
