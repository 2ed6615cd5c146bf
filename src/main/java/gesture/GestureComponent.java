/*
 * Dispatches a gesture event to the behaviour held as a map entry's value, which must be a
 * SelectionObserver or the cast throws.
 */
package gesture;

import app.events.SelectionObserver;
import app.input.gesture.GestureEvent;

import java.util.Map;

/** The gesture behaviours of an object: each entry pairs a gesture with the behaviour it drives. */
public final class GestureComponent {

    @SuppressWarnings("unchecked")
    public static void handle(final GestureComponent component, final Map.Entry entry, final GestureEvent event) {
        ((SelectionObserver) entry.getValue()).onUpdate(event);
    }
}
