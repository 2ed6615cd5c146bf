/*
 * An interface with a single method, onReset, that takes no arguments and returns nothing.
 */
package app.events2;

public interface Cancelable {

    void onReset();
}
