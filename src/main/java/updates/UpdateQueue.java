/*
 * Holds the updates posted for the next frame in a FIFO deque.
 */
package updates;

import java.util.ArrayDeque;

/** Updates posted for the next frame; the task dispatcher flushes them once a frame. */
public final class UpdateQueue {
    public final ArrayDeque<Updatable> pending = new ArrayDeque<>();

    /** Runs every update pending when the flush starts, in the order they were posted; updates posted during it wait for the next flush. */
    public static void flush(final UpdateQueue queue) {
        Updatable update;
        // The count is taken first: with 3 pending, if one of them posts a fourth, only the 3 run.
        // The null check from poll ends the loop early if the deque empties.
        int count = queue.pending.size();
        while (count-- > 0 && (update = queue.pending.poll()) != null) {
            update.update();
        }
    }
}
