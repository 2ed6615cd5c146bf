/*
 * Six process-wide EventDispatchers, created once when the class loads and shared by whoever fires
 * or listens to each lifecycle stage; the private constructor leaves the class with no instances.
 */
package app.lifecycle;

import app.events.EventDispatcher;

/** The 3D application's lifecycle, fired by GameApp; resized carries a ResizeEvent. */
public final class LifecycleEvents {
    public static final EventDispatcher created = EventDispatcher.create();
    public static final EventDispatcher resized = EventDispatcher.create();
    public static final EventDispatcher rendered = EventDispatcher.create();
    public static final EventDispatcher paused = EventDispatcher.create();
    public static final EventDispatcher resumed = EventDispatcher.create();
    public static final EventDispatcher disposed = EventDispatcher.create();

    private LifecycleEvents() {
    }
}
