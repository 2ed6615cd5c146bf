package app.callback;

/**
 * Callback with no arguments and no result, run when an action fires.
 */
public interface Action {
	public abstract void run ( );
}
