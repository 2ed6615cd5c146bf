/*
 * Draws Phong and velvet materials through a DefaultShader, but replaces its canRender test with a
 * check of the material's type attribute.
 */
package shaderimpl;

import app.material.MaterialType;
import app.shader2.DefaultShader;
import com.badlogic.gdx.graphics.g3d.Renderable;
import core.ShaderConfig;
import material.TextureAttributeValue;

/**
 * Stand-in: the shader of the Phong and velvet materials (the models' own, whose shader classes are
 * missing); draws with the existing {@link DefaultShader}'s program (its texture, colour and shininess
 * defines), for materials of those types.
 */
public final class TexturedShader extends DelegatingShader {
    public TexturedShader(Renderable renderable, ShaderConfig config, Object params) {
        super(new DefaultShader(renderable, config, null));
    }

    @Override public boolean canRender(Renderable renderable) {
        // The attribute stored under ATTRIBUTE_TYPE must be a TextureAttributeValue, or the cast
        // throws.
        TextureAttributeValue type = (TextureAttributeValue) renderable.material.get(TextureAttributeValue.ATTRIBUTE_TYPE);
        // A missing type attribute, or any type other than these two, gives false.
        return type != null && (type.value == MaterialType.PHONG || type.value == MaterialType.VELVET);
    }
}
