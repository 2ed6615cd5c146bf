/*
 * A square UiNode that draws a texture looked up by path in EditorSession's layout. It switches to
 * the second path while selected and tints the texture with alpha.
 */
package ui.sprites;

import actors.Group;
import app.assets5.AssetPath;
import app.render2.ShapeSpriteRenderer;
import app.scene3.EditorSession;
import textures.Atlas;
import ui.UiNode;
import view.Renderer;

/**
 * A square button drawn from one of two textures, the second while it is selected, at the given
 * opacity (alpha).
 */
public final class ButtonSprite extends UiNode {
    public final AssetPath texture;
    public final AssetPath selectedTexture;
    public float alpha = 1f;
    public boolean selected;

    public ButtonSprite(final Group parent, final AssetPath texture, final AssetPath selectedTexture, final int size) {
        super(parent);
        this.texture = texture;
        this.selectedTexture = selectedTexture;
        // The preferred size is size by size; layout copies it into the drawn size.
        prefSize.set(size, size);
    }

    @Override
    public void drawContent(final Renderer renderer) {
        // The lookup result must be an Atlas. It is fetched on every draw rather than kept in the
        // node.
        final Atlas atlas = (Atlas) EditorSession.getLayout().get(selected ? selectedTexture : texture);
        final ShapeSpriteRenderer batch = (ShapeSpriteRenderer) renderer;
        batch.setColor(1f, 1f, 1f, alpha);
        batch.drawTexture(atlas, position.x, position.y, size.x, size.y);
        // Resets the tint to opaque white so later draws in the batch are not faded: an alpha of
        // 0.5 makes only this button half transparent.
        batch.setColor(1f, 1f, 1f, 1f);
    }
}
