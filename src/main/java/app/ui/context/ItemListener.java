/*
 * Receives an event passed as a no-argument Kotlin function.
 */
package app.ui.context;

import kotlin.jvm.functions.Function0;

public interface ItemListener {
    void onEvent(Function0 event);
}
