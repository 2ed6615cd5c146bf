/*
 * Keeps the status code as a field; code 404 with a null message gives "HTTP 404".
 */
package exceptions;

/**
 * The server answered with an HTTP error code.
 */
public class HttpException extends Exception {
    public final int code;

    public HttpException(int code, String message) {
        super("HTTP " + code + (message == null ? "" : " : " + message));
        this.code = code;
    }
}
