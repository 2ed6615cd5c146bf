/*
 * Callback interface pairing a suspending fetch by string with a value notification.
 */
package app.callbacks2;

public interface ValueListener {
    Object fetchValue(String str, kotlin.coroutines.Continuation continuation);

    void onValue(Object obj, String str, Object obj2);
}
