package streams;

import java.io.IOException;
import java.io.InputStream;

/**
 * Thread that reads a child process's output pipe to its end and drops what it reads, so the
 * child never blocks on a full pipe.
 */
public final class StreamDrainer extends Thread {
    private final InputStream stream;

    public StreamDrainer(InputStream stream) {
        this.stream = stream;
    }

    @Override
    public void run() {
        final byte[] buffer = new byte[4096];
        try {
            while (stream.read(buffer) != -1) {
            }
        } catch (IOException ignored) {
            // The process ended or closed its pipe.
        }
    }
}
