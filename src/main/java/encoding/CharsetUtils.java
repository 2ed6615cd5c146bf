/*
 * Static-only helper; name returns Charset.name and throws on a null charset.
 */
package encoding;

import java.nio.charset.Charset;

/**
 * Charset helpers.
 */
public final class CharsetUtils {
    private CharsetUtils() {
    }

    /** The canonical name of the charset. */
    public static String name(Charset charset) {
        return charset.name();
    }
}
