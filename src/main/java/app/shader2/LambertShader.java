/*
 * Shader for materials whose type attribute is LAMBERT. It emits the same texture, blending,
 * diffuse, emissive and alpha-test defines as DefaultShader, but no specular, reflection-color or
 * shininess defines, and adds diffuseCoeffFlag. bindProgram adds uniform group 3 after the base
 * uniforms.
 */
package app.shader2;

import app.material.MaterialType;
import app.render.uniform.UniformRegistrar;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.StringBuilder;
import core.ShaderConfig;
import material.ExtendedTextureAttribute;
import material.FloatAttributeValue;
import material.TextureAttributeValue;

public final class LambertShader extends BaseShader {
  public LambertShader(final Renderable renderable, final ShaderConfig config,
      final ShaderParams params) {
    super(renderable, config);
  }

  @Override public final String getShaderPrefix(Renderable renderable, ShaderConfig config) {
    final Attributes attributes = collectAttributes(renderable);
    final StringBuilder prefix = new StringBuilder("");
    for (final Attribute attribute : attributes) {
      if (attribute.type == BlendingAttribute.Type) {
        prefix.append("#define blendedFlag\n");
      }
      // Each texture defines its name flag and its UV index; for example, name n with UV 0 gives
      // nFlag and nTexCoord0.
      if (TextureAttribute.is(attribute.type)) {
        final String name = ((ExtendedTextureAttribute) attribute).name;
        prefix.append("#define ").append(name).append("Flag\n");
        prefix.append("#define ").append(name).append("TexCoord")
              .append(String.valueOf(((TextureAttribute) attribute).uvIndex)).append("\n");
      }
      if (attribute.type == ExtendedTextureAttribute.ALPHA_MASK) {
        prefix.append("#define alphaMaskFlag\n");
        prefix.append("#define alphaMaskTexCoord")
              .append(String.valueOf(((ExtendedTextureAttribute) attribute).uvIndex))
              .append("\n");
      }

      if (attribute.type == ColorAttribute.Diffuse) {
        prefix.append("#define diffuseColorFlag\n");
      }
      if (attribute.type == ColorAttribute.Emissive) {
        prefix.append("#define emissiveColorFlag\n");
      }
      if (attribute.type == FloatAttribute.AlphaTest) {
        prefix.append("#define alphaTestFlag\n");
      }
      // Emitted only when the material carries the diffuse-coefficient float attribute.
      if (attribute.type == FloatAttributeValue.DIFFUSE_COEFF) {
        prefix.append("#define diffuseCoeffFlag\n");
      }
    }
    return super.getShaderPrefix(renderable, config) + prefix;
  }

  @Override public final void bindProgram(Renderable renderable, ShaderConfig config,
      ShaderProgram program) {
    super.bindProgram(renderable, config, program);
    // Group 3 is registered after the base uniforms, once the program is set.
    new UniformRegistrar(this, 3).registerUniforms();
  }

  @Override public final boolean canRender(Renderable renderable) {
    final var attribute = (TextureAttributeValue)
        renderable.material.get(TextureAttributeValue.ATTRIBUTE_TYPE);
    // Unlike DefaultShader, a missing type attribute means refusal, so untyped materials never
    // reach this shader.
    return attribute != null && attribute.value == MaterialType.LAMBERT
        && super.canRender(renderable);
  }
}
