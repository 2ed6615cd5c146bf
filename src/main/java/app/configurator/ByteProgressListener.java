/*
 * A callback that receives byte counts from a download.
 */
package app.configurator;

/** Told of each block of bytes received by a download, so progress can be shown. */
public interface ByteProgressListener {
    void onBytes(long bytes);
}
