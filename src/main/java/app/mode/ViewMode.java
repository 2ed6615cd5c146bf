/*
 * Constants only; the private constructor keeps the class from being instantiated.
 */
package app.mode;

/**
 * The view modes as the commands compare them with {@link Mode#getMode()}: TRACKBALL is the
 * viewer mode, whose camera turns as a trackball.
 */
public final class ViewMode {

    public static final int TRACKBALL = ModeViewer.MODE_ID;

    private ViewMode() {
    }
}
