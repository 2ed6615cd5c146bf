/*
 * Holds one constant equal to ModeViewer.MODE_ID, so comparing a mode id with SHOWN is the same as
 * comparing it with the viewer mode.
 */
package visibility;

import app.mode.ModeViewer;

/**
 * The mode id under which cupboard shells and flooring models are shown (the viewer mode); in any
 * other mode they are hidden.
 */
public final class VisibilityMode {
    public static final int SHOWN = ModeViewer.MODE_ID;

    private VisibilityMode() {
    }
}
