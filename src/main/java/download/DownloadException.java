/*
 * Unchecked exception that carries a message and the underlying cause.
 */
package download;

/**
 * A file of the content could not be downloaded.
 */
public class DownloadException extends RuntimeException {
    public DownloadException(String message, Throwable cause) {
        super(message, cause);
    }
}
