/*
 * A round button for one EditMode with a preferred size of 96 by 96. Drawing needs a
 * ShapeSpriteRenderer; any other Renderer throws ClassCastException. Colour and opacity follow
 * active and tweenValue, which are set from outside.
 */
package interaction;

import actors.Group;
import app.render2.ShapeSpriteRenderer;
import colors.Color4;
import colors.Colors;
import editing.EditMode;
import ui.UiNode;
import view.Renderer;

/**
 * One entry of the edit-mode menu: a round button for its mode, in the highlight colour while the
 * mode is active, faded in and out with the menu (tweenValue).
 */
public final class ModeState extends UiNode {
    private static final float SIZE = 96f;

    public final EditMode mode;
    public boolean active;
    public float tweenValue;

    public ModeState(final Group parent, final EditMode mode) {
        super(parent);
        this.mode = mode;
        prefSize.set(SIZE, SIZE);
    }

    public static EditMode modeOf(final ModeState state) {
        return state.mode;
    }

    @Override
    public void drawBackground(final Renderer renderer) {
        final Color4 color = active ? Colors.HIGHLIGHT : Colors.FILL;
        final ShapeSpriteRenderer batch = (ShapeSpriteRenderer) renderer;
        // Alpha is scaled by tweenValue, so a tween of 0.5 on an opaque colour draws at alpha 0.5,
        // and a tween of 0 hides the button.
        batch.setColor(color.r, color.g, color.b, color.a * tweenValue);
        // Centre and radius come from the laid-out size, not SIZE: a 96 by 96 node at (10, 20)
        // draws radius 48 around (58, 68).
        batch.shapeRenderer.circle(position.x + size.x / 2, position.y + size.y / 2, size.x / 2);
    }
}
