/*
 * Single-method callback that receives one value of type T.
 */
package app.presentation.state;

public interface ValueReceiver<T> {
    void accept(T t);
}
