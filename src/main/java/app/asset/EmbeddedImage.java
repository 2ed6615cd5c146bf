/*
 * A plain holder with public, unchecked fields; offset and length are byte counts within the
 * shared stream.
 */
package app.asset;

import java.io.ByteArrayInputStream;

/**
 * An image stored inside a model file: the stream it is read from, where it starts and how long
 * it is, and its format ("png", "jpg").
 */
public class EmbeddedImage {
    /** Shared by the images of one file; it must support reset, and offset counts from its start. */
    public ByteArrayInputStream stream;
    public int offset;
    public int length;
    public String format;
}
