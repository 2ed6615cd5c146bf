/*
 * Exposes Commons IO's default buffer size; the private constructor means no instances can be
 * made.
 */
package streams;

import org.apache.commons.io.IOUtils;

/** Commons IO's IOUtils values under the name the app uses. */
public final class IoUtils {
    public static final int DEFAULT_BUFFER_SIZE = IOUtils.DEFAULT_BUFFER_SIZE;

    private IoUtils() {
    }
}
