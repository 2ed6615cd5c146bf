/*
 * Loader failures reuse AssetException's prefixed message, so each message starts with the
 * loader's simple name in brackets; no constructor leaves the source out.
 */
package errors;

/** A model, material or node file that a loader cannot read, attributed to the loader that read it. */
public class LoaderException extends AssetException {

    public LoaderException(final Class<?> source, final String message) {
        super(source, message);
    }

    public LoaderException(final Class<?> source, final String message, final Throwable cause) {
        super(source, message, cause);
    }
}
