/*
 * Holds a copy of Commons IO's end-of-stream constant; the private constructor stops instances
 * from being made.
 */
package streams;

import org.apache.commons.io.IOUtils;

/** Commons IO's end-of-stream value under the name the app uses. */
public final class IoConstants {
    public static final int EOF = IOUtils.EOF;

    private IoConstants() {
    }
}
