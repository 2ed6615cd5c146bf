/*
 * Callback usable wherever RxJava expects an Action.
 */
package app.callback;

public interface Action extends io.reactivex.rxjava3.functions.Action {
	/**
	 * Redeclared without RxJava's throws clause, so implementations cannot throw checked
	 * exceptions.
	 */
	public abstract void run ( );
}
