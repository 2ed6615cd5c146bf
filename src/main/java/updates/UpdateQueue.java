package updates;

import java.util.ArrayDeque;

/** Updates posted for the next frame; the task dispatcher flushes them once a frame. */
public final class UpdateQueue {
    public final ArrayDeque<Updatable> pending = new ArrayDeque<>();

    /** Runs every pending update, in the order they were posted, and empties the queue. */
    public static void flush(final UpdateQueue queue) {
        Updatable update;
        while ((update = queue.pending.poll()) != null) {
            update.update();
        }
    }
}
