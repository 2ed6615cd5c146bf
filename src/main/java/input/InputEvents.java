/*
 * Seven dispatchers are created once, when the class loads. Every other field is a second name for
 * one of those seven instances, so a dispatch on a field reaches the listeners registered under
 * each of its names.
 */
package input;

import app.events.EventDispatcher;

/**
 * The 3D view's input channels, fed by GameInputProcessor: touches carry a TouchEvent, scrolls a
 * ScrollEvent and keys a KeyEvent. The listeners' other names stand for the same channels.
 */
public final class InputEvents {
    public static final EventDispatcher touchDown = EventDispatcher.create();
    public static final EventDispatcher touchUp = EventDispatcher.create();
    public static final EventDispatcher touchDragged = EventDispatcher.create();
    public static final EventDispatcher scrolled = EventDispatcher.create();
    public static final EventDispatcher keyTyped = EventDispatcher.create();
    public static final EventDispatcher keyDown = EventDispatcher.create();
    public static final EventDispatcher keyUp = EventDispatcher.create();
    /** A touch scroll starts with a drag and ends when the finger lifts; both carry a TouchEvent. */
    public static final EventDispatcher scrollEnded = touchUp;

    /**
     * onScroll and scrollEvents are scrolled itself; scrollStarted and onSecondaryTouch are both
     * touchDragged, so a listener on either one also gets the other's events.
     */
    public static final EventDispatcher onScroll = scrolled;
    public static final EventDispatcher scrollEvents = scrolled;
    public static final EventDispatcher scrollStarted = touchDragged;
    public static final EventDispatcher onPrimaryTouch = touchDown;
    public static final EventDispatcher onSecondaryTouch = touchDragged;
    public static final EventDispatcher touchEvents = touchDown;

    private InputEvents() {
    }
}
