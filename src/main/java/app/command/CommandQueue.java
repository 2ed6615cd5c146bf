/*
 * Owns the command deque and, once per instance, registers a TaskDispatcher over it with the
 * shared task hub.
 */
package app.command;

import app.render4.TaskDispatcher;
import app.hub.EventHub;
import tasks.TaskHub;

import java.util.Objects;
import java.util.concurrent.LinkedBlockingDeque;

public final class CommandQueue {
    public final LinkedBlockingDeque commands = new LinkedBlockingDeque();

    public CommandQueue() {
        final TaskHub taskHub = EventHub.taskHub;
        // The field initializer has already run, so the deque exists when the dispatcher receives
        // it.
        Objects.requireNonNull(this.commands);
        taskHub.register(new TaskDispatcher(this.commands, 1));
    }
}
