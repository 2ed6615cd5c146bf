/*
 * Keeps a visibility flag and the framed box; show and hide change only the flag, while remove
 * also drops the box.
 */
package hud;

import collision2.OrientedBox;

/**
 * The notifier of the scene's scale, shown at y below the top of the screen; it follows the box
 * that the scale handler frames (null while the screen view changes).
 */
public final class ScaleNotifier {
    public float y;
    public OrientedBox bounds;
    private boolean visible;

    public boolean getVisibility() {
        return visible;
    }

    public void show() {
        visible = true;
    }

    public void hide() {
        visible = false;
    }

    public void setBounds(final OrientedBox bounds) {
        this.bounds = bounds;
    }

    public void remove() {
        hide();
        // After this, a later show has no box until setBounds runs again.
        bounds = null;
    }
}
