package app.keyboard;

/** A key pressed, released or typed in the 3D view; it carries no key. */
public final class KeyEvent {
}
