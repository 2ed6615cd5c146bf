/*
 * Gives one singleton, under three field names, access to two static channels: the viewportResized
 * dispatcher for size listeners and the AR_KILLED engine event for teardown tasks. The constructor
 * is private, so instance, events and taskHub all refer to the same object. subscribe and
 * addObserver do the same add, and submit and addCallback both go through register.
 */
package app.hub;

import app.events.EventDispatcher;
import app.events.SelectionObserver;
import app.util.InnerArray;
import geometry.Point2D;
import lifecycle.EngineEvent;
import tasks.TaskHub;

/**
 * The 3D view's shared events: the viewport's new size (a Point2D, sent once the GL viewport is
 * set) and the AR scene's teardown.
 */
public final class EventHub implements TaskHub {

    public static final EventDispatcher viewportResized = EventDispatcher.create();

    /** The listeners of {@link #viewportResized}. */
    public static final InnerArray listeners = viewportResized.listeners;

    public static final EventHub instance = new EventHub();
    public static final EventHub events = instance;
    public static final TaskHub taskHub = instance;

    private EventHub() {
    }

    /** Adds a listener told of the viewport's new size. */
    public void subscribe(final SelectionObserver<Point2D> observer) {
        viewportResized.addListener(observer);
    }

    public void addObserver(final SelectionObserver<Point2D> observer) {
        viewportResized.addListener(observer);
    }

    public void removeObserver(final SelectionObserver<Point2D> observer) {
        viewportResized.removeListener(observer);
    }

    /** Adds a task that runs when the AR scene is torn down. */
    @Override
    public void register(final Runnable task) {
        EngineEvent.AR_KILLED.register(task);
    }

    public void submit(final Runnable task) {
        register(task);
    }

    public void addCallback(final Runnable task) {
        register(task);
    }
}
