/*
 * A render component that names an icon by asset path. The factory registered once under typeId
 * builds each component's quad at the size of the texture the session layout holds for that path.
 */
package overlay;

import app.assets5.AssetPath;
import app.editor.components.RenderComponentId;
import app.editor.components.RenderableComponent;
import app.scene3.EditorSession;
import textures.Atlas;
import ui.widgets.TexturedQuad2D;

/** Asks for a {@link TexturedQuad2D} that draws the icon texture read from the path at its own size. */
public final class IconComponent extends RenderComponentId {
    public static final long typeId = RenderableComponent.register("Icon2D", (container, id) -> {
        // The id handed to the factory is cast to IconComponent, so only components of this type
        // may carry typeId.
        final Atlas texture = (Atlas) EditorSession.getLayout().get(((IconComponent) id).path);
        return new TexturedQuad2D(texture, texture.getWidth(), texture.getHeight(), null);
    });
    public final AssetPath path;
    public int placement;

    public IconComponent(final AssetPath path) {
        super(typeId);
        this.path = path;
    }
}
