package app.render2;

import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.g3d.utils.RenderableSorter;
import com.badlogic.gdx.graphics.g3d.utils.ShaderProvider;

import app.util.InnerArray;

/**
 * The scene renderer's model batch; the shaded forms draw only the named nodes of the instance (the
 * nodes a selection group draws).
 */
public final class SearchSwitchMaps extends ModelBatch {
    public SearchSwitchMaps(final RenderContext context, final ShaderProvider shaderProvider, final RenderableSorter sorter) {
        super(context, shaderProvider, sorter);
    }

    public void renderShaded(final ModelInstance instance, final InnerArray names) {
        renderShadedWith(instance, null, names);
    }

    /** Draws the parts of the instance's nodes of the given names (a selection group's), with the shader if any. */
    public void renderShadedWith(final ModelInstance instance, final Shader shader, final InnerArray names) {
        for (final Object name : names) {
            final Node node = instance.getNode((String) name, true);
            if (node != null) {
                for (final NodePart part : node.parts) {
                    if (part.enabled) {
                        final Renderable renderable = instance.getRenderable(new Renderable(), node, part);
                        renderable.shader = shader;
                        render(renderable);
                    }
                }
            }
        }
    }
}
