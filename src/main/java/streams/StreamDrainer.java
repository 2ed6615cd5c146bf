/*
 * Once started as a thread, reads a stream until it ends and throws the bytes away.
 */
package streams;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a child process's output pipe to its end on its own thread, dropping what it reads.
 */
public final class StreamDrainer extends Thread {
    public final InputStream stream;

    public StreamDrainer(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public void run() {
        // The contents are never used; the buffer only caps each read at 1024 bytes.
        byte[] buffer = new byte[1024];
        try {
            // read blocks until data arrives, and returns -1 only at end of stream, which ends the
            // loop.
            while (stream.read(buffer) != -1) {
            }
        } catch (IOException e) {
            // The pipe closes when the process ends.
        }
    }
}
