/*
 * Events arrive as varargs and may be empty; points arrive as an untyped list.
 */
package listeners;

import java.util.List;

/** Told when the drawn shape's pointer events or points change. */
public interface ShapeListener {
    void onEventsChanged(ShapeEvent... events);

    void onPointsChanged(List points);
}
