/*
 * Base type for work queued on the shared command deque. enqueue appends the command, and execute
 * runs perform on it, then perform on each child in list order, then a one-shot subscription. If
 * any step throws, an attached errorHandler receives the exception, rollback runs on this command
 * only, and the handler is cleared; with no handler the exception propagates to the caller.
 */
package app.command;

import app.scene2.SceneController2;
import app.util.InnerArray;

import java.util.NoSuchElementException;

import app.errors.AccessoryRemovalException;
import app.errors.CommandException;
import app.errors.LoadException;
import app.exceptions.OutOfBoundsException;
import exceptions.PlacementException;

public abstract class Command {
    public final InnerArray children;
    public ErrorListener errorHandler;
    public int priority;
    public String name;
    public ActionRunnable subscription;

    public Command() {
        this.children = new InnerArray();
        this.name = "abstract";
    }

    public final void enqueue() {
        // Appends to the tail of the deque owned by the single static queue in CommandBus.
        CommandBus.getQueue().commands.add(this);
    }

    public final void execute(SceneController2 sceneController2) throws AccessoryRemovalException, LoadException, PlacementException, OutOfBoundsException, CommandException {
        try {
            perform(sceneController2);
            InnerArray childList = this.children;
            childList.getClass();
            // Children are driven through perform alone, so their own children, subscription and
            // errorHandler play no part here; a failing child stops the loop and is handled by
            // this command's catch.
            for (int i = 0; (i < childList.size ? 1 : 0) != 0; i++) {
                if (i >= childList.size) {
                    throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
                }
                ((Command) childList.items[i]).perform(sceneController2);
            }
            // Cleared after running so that a second execute does not fire the callback again.
            if (this.subscription != null) {
                this.subscription.run();
                this.subscription = null;
            }
        } catch (Exception e) {
            if (this.errorHandler == null) {
                throw e;
            }
            this.errorHandler.onError(e);
            rollback(sceneController2);
            // Clearing the handler means a later failure of the same command is rethrown rather
            // than handled again.
            this.errorHandler = null;
        }
    }

    public abstract void perform(SceneController2 sceneController2) throws AccessoryRemovalException, LoadException, PlacementException, OutOfBoundsException, CommandException;

    public abstract void rollback(SceneController2 sceneController2);

    @Override
    public String toString() {
        return "Command : " + this.name;
    }
}
