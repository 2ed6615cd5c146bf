package app.command;

public abstract class CommandBus {

    /**
     * One queue for the whole process, created when the class loads.
     */
    public static final CommandQueue queue = new CommandQueue();

    /**
     * Returns the shared command queue.
     */
    public static CommandQueue getQueue() {
        return queue;
    }

}
