/*
 * Holds a scroll window's state with no logic: callers set active and startTime themselves, and
 * duration is fixed when the object is made.
 */
package util;

/**
 * A window that opens when a scroll starts and counts as over once duration has passed since
 * startTime; the trackball clears active when it reads the window as over.
 */
public final class ScrollTimeout {
    public boolean active;
    public long startTime;
    public final double duration;

    public ScrollTimeout(final double duration) {
        this.duration = duration;
    }
}
