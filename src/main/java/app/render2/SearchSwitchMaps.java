package app.render2;

import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.Shader;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;
import com.badlogic.gdx.graphics.g3d.utils.RenderableSorter;
import com.badlogic.gdx.graphics.g3d.utils.ShaderProvider;

import app.util.InnerArray;

/**
 * The scene renderer's model batch; the shaded forms also draw the instances of the given buffer
 * in the same batch.
 */
public final class SearchSwitchMaps extends ModelBatch {
    public SearchSwitchMaps(final RenderContext context, final ShaderProvider shaderProvider, final RenderableSorter sorter) {
        super(context, shaderProvider, sorter);
    }

    public void renderShaded(final ModelInstance instance, final InnerArray<ModelInstance> shadowsBuffer) {
        render(instance);
        render(shadowsBuffer);
    }

    public void renderShadedWith(final ModelInstance instance, final Shader shader, final InnerArray<ModelInstance> shadowsBuffer) {
        render(instance, shader);
        render(shadowsBuffer, shader);
    }
}
