/*
 * Adds the UiNode that was hit to HitResult2's point; the node is fixed at construction.
 */
package ui.widgets;

import app.editor.components.HitResult2;
import ui.UiNode;

/**
 * A hit on a node of a 2D UI tree: the point and the node (data) that took it.
 */
public final class ModeHitResult extends HitResult2 {
    public final UiNode data;

    public ModeHitResult(final float x, final float y, final UiNode data) {
        super(x, y);
        this.data = data;
    }
}
