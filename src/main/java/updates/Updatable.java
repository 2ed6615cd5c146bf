/*
 * Lets an update be queued as a Runnable, because run calls update.
 */
package updates;

import tasks.Task2;

/** Something the scene updates once a frame, in the update phase of its loop. */
public interface Updatable extends Task2 {

    void update();

    @Override
    default void run() {
        update();
    }
}
