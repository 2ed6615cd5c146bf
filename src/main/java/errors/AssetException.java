/*
 * A runtime exception that can name the class it blames, prefixing the message with that class's
 * simple name; source String.class and message "bad" give "[String]: bad".
 */
package errors;

/** Failure while loading or building an asset of the scene, attributed to the class whose input failed. */
public class AssetException extends RuntimeException {
    /** The class the failure is attributed to, or null. */
    public final Class<?> source;

    public AssetException(final String message, final Throwable cause) {
        super(message, cause);
        // This form keeps the message as given and leaves source null.
        this.source = null;
    }

    public AssetException(final Class<?> source, final String message) {
        this(source, message, null);
    }

    public AssetException(final Class<?> source, final String message, final Throwable cause) {
        // source must not be null here, because getSimpleName is called on it.
        super("[" + source.getSimpleName() + "]: " + message, cause);
        this.source = source;
    }
}
