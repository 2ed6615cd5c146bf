/*
 * A runtime exception that carries a user-facing message, its cause and an integer kind that
 * handlers read from the public field.
 */
package app.messages;

/**
 * An error that carries the message to show the user, with its cause and the kind of error.
 */
public class MessageException extends RuntimeException {
    public final int kind;

    public MessageException(String message, Throwable cause, int kind) {
        super(message, cause);
        this.kind = kind;
    }
}
