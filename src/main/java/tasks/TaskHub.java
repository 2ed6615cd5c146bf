/*
 * A single-method hook for handing a Runnable to whatever runs it later.
 */
package tasks;

/** Where a task is registered to run when the event it waits for comes. */
public interface TaskHub {
    void register(Runnable task);
}
