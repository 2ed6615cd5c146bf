/*
 * The message carries only the component id, so id 7 gives "No component of id 7".
 */
package errors;

/** Thrown when a container still has no component of an id after the registry tried to add it. */
public final class MissingComponentException extends RuntimeException {
    public MissingComponentException(final int componentId) {
        super("No component of id " + componentId);
    }
}
