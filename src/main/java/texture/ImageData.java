/*
 * A mutable holder whose fields stay zero and null until the producer fills them.
 */
package texture;

import java.nio.ByteBuffer;

/** Pixels of a camera or picture image with their size. */
public class ImageData {
    public int width;
    public int height;
    public ByteBuffer pixels;
}
