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
    /** End of a scroll; nothing in the 3D view reports one. */
    public static final EventDispatcher scrollEnded = EventDispatcher.create();

    public static final EventDispatcher onScroll = scrolled;
    public static final EventDispatcher scrollEvents = scrolled;
    public static final EventDispatcher scrollStarted = scrolled;
    public static final EventDispatcher onPrimaryTouch = touchDown;
    public static final EventDispatcher onSecondaryTouch = touchDragged;
    public static final EventDispatcher touchEvents = touchDown;

    private InputEvents() {
    }
}
