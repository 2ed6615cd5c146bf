/*
 * Checked failure that carries a numeric code beside its message, so handlers can branch on the
 * code. The four-argument form builds its message from a missing template's name, target, node and
 * parent, and always sets code 0.
 */
package app.errors;

/**
 * Something of the scene or of a configuration cannot be loaded.
 */
public class LoadException extends Exception {
    /**
     * What failed (10: a furniture that cannot be found); 0 when no code is given.
     */
    public final int code;

    public LoadException(String message, int code) {
        super(message);
        this.code = code;
    }

    /**
     * A sub-part whose template, named `name` under the given target, is not found in its parent.
     */
    public LoadException(Object targetId, String name, Object targetNodeId, Object parent) {
        super("Cannot find template " + name + " (target " + targetId + ", node " + targetNodeId + ") in " + parent);
        this.code = 0;
    }
}
