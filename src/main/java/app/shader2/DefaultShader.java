/*
 * Shader for materials with no material-type attribute or with DEFAULT type. Its prefix adds
 * per-attribute material defines after the BaseShader prefix, and bindProgram adds uniform group 1
 * after the base uniforms.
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
import material.TextureAttributeValue;

public final class DefaultShader extends BaseShader {

  public DefaultShader(Renderable renderable, ShaderConfig shaderConfig,
      DefaultShaderParams params) {
    super(renderable, shaderConfig);
  }

  @Override public final String getShaderPrefix(Renderable renderable, ShaderConfig config) {
    Attributes attributes = collectAttributes(renderable);
    final StringBuilder prefix = new StringBuilder("");
    for (final Attribute attribute : attributes) {
      if (attribute.type == BlendingAttribute.Type) {
        prefix.append("#define blendedFlag\n");
      }
      // Texture attributes are cast to ExtendedTextureAttribute for their name. A name n with
      // uvIndex 1 yields the defines nFlag and nTexCoord1.
      if (TextureAttribute.is(attribute.type)) {
        final String name = ((ExtendedTextureAttribute) attribute).name;
        prefix.append("#define ").append(name).append("Flag\n");
        prefix.append("#define ").append(name).append("TexCoord")
              .append(String.valueOf(((TextureAttribute) attribute).uvIndex)).append("\n");
      }
      // The alpha mask also reports which UV set it samples, through alphaMaskTexCoord followed by
      // its index.
      if (attribute.type == ExtendedTextureAttribute.ALPHA_MASK) {
        prefix.append("#define alphaMaskFlag\n");
        prefix.append("#define alphaMaskTexCoord")
              .append(String.valueOf(((ExtendedTextureAttribute) attribute).uvIndex))
              .append("\n");
      }

      if (attribute.type == ColorAttribute.Diffuse) {
        prefix.append("#define diffuseColorFlag\n");
      }
      if (attribute.type == ColorAttribute.Specular) {
        prefix.append("#define specularColorFlag\n");
      }
      if (attribute.type == ColorAttribute.Emissive) {
        prefix.append("#define emissiveColorFlag\n");
      }
      if (attribute.type == ColorAttribute.Reflection) {
        prefix.append("#define reflectionColorFlag\n");
      }
      if (attribute.type == FloatAttribute.Shininess) {
        prefix.append("#define shininessFlag\n");
      }
      if (attribute.type == FloatAttribute.AlphaTest) {
        prefix.append("#define alphaTestFlag\n");
      }
    }
    // The base prefix comes first, so the material defines follow the reflection, hbm and
    // vertex-layout defines.
    return super.getShaderPrefix(renderable, config) + prefix;
  }

  @Override
  public final void bindProgram(Renderable renderable, ShaderConfig config,
      ShaderProgram program) {
    super.bindProgram(renderable, config, program);
    // Registered after every base uniform, once super.bindProgram has set the program and mask.
    new UniformRegistrar(this, 1).registerUniforms();
  }

  @Override public final boolean canRender(Renderable renderable) {
    final var materialType = (TextureAttributeValue)
        renderable.material.get(TextureAttributeValue.ATTRIBUTE_TYPE);
    // A material with no type attribute counts as default; the base checks run only when the type
    // test passes.
    return (materialType == null || materialType.value == MaterialType.DEFAULT)
        && super.canRender(renderable);
  }
}
