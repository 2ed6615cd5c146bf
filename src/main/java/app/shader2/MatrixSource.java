/*
 * Shader for materials typed PBR, built per shade version. The prefix counts texture attributes to
 * decide whether a LUT texture fits and adds shade-version defines. bindProgram registers the
 * image-based-lighting uniforms. canRender requires PBR with the same shade version. render
 * uploads the scene's point and directional light arrays and a double-sided flag on every draw
 * before the base render.
 */
package app.shader2;

import app.material.MaterialType;
import app.render.uniform.MatrixUniformSetter;
import app.render2.GpuCaps;
import app.render2.RenderableUserData;
import app.scene5.SceneModel;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.utils.StringBuilder;
import core.ShaderConfig;
import core.Uniform;
import graphics.material.ShaderUniformRegistrar;
import lights.DirectionalLight;
import lights.PointLight;
import material.FloatAttributeValue;
import material.ExtendedTextureAttribute;
import material.ShadeVersionAttribute;
import material.TextureAttributeValue;
import text.Strings;

public final class MatrixSource extends BaseShader {
  /**
   * A single static Uniform shared by all instances; it is registered only when the LUT define was
   * emitted.
   */
  public static final Uniform lutTextureUniform = new Uniform("u_iblLight.lutTexture");

  // Number of texture attributes counted while building the prefix.
  public int textureCount = 0;

  /**
   * Captured once from the material at construction, 0 when absent; canRender accepts only
   * materials with the same value.
   */
  public final int shaderVersion;

  public MatrixSource(final Renderable renderable, final ShaderConfig config,
      LightIndexSetter setter) {
    super(renderable, config);
    final var shade = (ShadeVersionAttribute) renderable.material.get(ShadeVersionAttribute.dalviRen);
    shaderVersion = shade != null ? shade.value : 0;
  }

  @Override public final String getShaderPrefix(Renderable renderable, ShaderConfig config) {
    final Attributes attributes = collectAttributes(renderable);
    final var prefix = new StringBuilder("");
    for (final Attribute attribute : attributes) {
      if (TextureAttribute.is(attribute.type)) {
        // Instance field that is never reset here, so a second prefix build adds to the earlier
        // count.
        textureCount++;
      }
    }
    // The LUT texture is only used when enough texture units remain.
    if (GpuCaps.textureUnits > 8 || textureCount <= 4) {
      // For example, with 8 texture units and 5 textures neither test holds and no LUT is used;
      // with 16 units the LUT is used whatever the count.
      prefix.append("#define useLutTexture\n");
    }
    for (final Attribute attribute : attributes) {
      if (attribute.type == ShadeVersionAttribute.dalviRen) {
        var shade = (ShadeVersionAttribute) attribute;
        // The thresholds are cumulative: shade 25 emits both defines, shade 15 only
        // SHADER_VERSION_10, and shade 5 neither.
        if (shade.value >= 10) {
          prefix.append("#define SHADER_VERSION_10\n");
        }
        if (shade.value >= 21) {
          prefix.append("#define SHADER_VERSION_21\n");
        }
      }

      if (attribute.type == BlendingAttribute.Type) {
        prefix.append("#define blendedFlag\n");
      }
      if (TextureAttribute.is(attribute.type)) {
        final String name = ((ExtendedTextureAttribute) attribute).name;
        prefix.append("#define ").append(name).append("Flag\n");
        prefix.append("#define ").append(name).append("TexCoord")
              .append(String.valueOf(((TextureAttribute) attribute).uvIndex)).append("\n");
      }

      if (attribute.type == ColorAttribute.Diffuse) {
        prefix.append("#define diffuseColorFlag\n");
      }
      if (attribute.type == ColorAttribute.Emissive) {
        prefix.append("#define emissiveColorFlag\n");
      }
      if (attribute.type == FloatAttributeValue.ROUGHNESS) {
        prefix.append("#define roughnessFlag\n");
      }
      if (attribute.type == FloatAttributeValue.METALLIC) {
        prefix.append("#define metallicFlag\n");
      }
      if (attribute.type == FloatAttribute.AlphaTest) {
        prefix.append("#define alphaTestFlag\n");
      }
    }
    return super.getShaderPrefix(renderable, config) + prefix;
  }

  @Override public final void bindProgram(Renderable renderable, ShaderConfig config,
      ShaderProgram program) {
    super.bindProgram(renderable, config, program);
    new ShaderUniformRegistrar(this, 0).registerUniforms();

    // One LightIndexSetter for each diffuseSH entry, indices 0 to 2.
    for (int index = 0; index < 3; index++) {
      register(new Uniform("u_iblLight.diffuseSH[" + index + "]"),
          new LightIndexSetter(index));
    }
    // Repeats the prefix test so the LUT uniform exists only when the shader declares it;
    // textureCount is filled only by getShaderPrefix, so the result depends on that having run.
    if (GpuCaps.textureUnits > 8 || textureCount <= 4) {
      register(lutTextureUniform, new MatrixUniformSetter(this));
    }
    // For each of the three environment slots, EnvSampler's second argument selects texture (0),
    // offsets (1) or coefficients (2).
    for (int index = 0; index < 3; index += 1) {
      register(new Uniform("u_iblLight.envTexture[" + index + "]"),
          new EnvSampler(index, 0));
      register(new Uniform("u_iblLight.envOffsets[" + index + "]"),
          new EnvSampler(index, 1));
      register(new Uniform("u_iblLight.envCoeffs[" + index + "]"),
          new EnvSampler(index, 2));
    }
  }

  @Override public final boolean canRender(Renderable renderable) {
    final var materialType = (TextureAttributeValue)
        renderable.material.get(TextureAttributeValue.ATTRIBUTE_TYPE);
    final var shadeAttr = (IntAttribute) renderable.material.get(ShadeVersionAttribute.dalviRen);
    return materialType != null
        && materialType.value == MaterialType.PBR
        && (shadeAttr != null ? shadeAttr.value : 0) == shaderVersion
        && super.canRender(renderable);
  }

  @Override public final void render(final Renderable renderable, final Attributes combinedAttributes) {
    final var user = ((RenderableUserData) renderable
        .userData);
    final SceneModel scene = user.scene;
    // The light count is sent first, then each light's color, position and followCamera as 1 or 0;
    // every primary item is cast to PointLight.
    program.setUniformi("u_nbPonctualLight", scene.primaryItems.size);
    for (int i = 0; i < scene.primaryItems.size; i++) {
      final PointLight l = (PointLight) scene.primaryItems.get(i);
      program.setUniformf(Strings.appendIntAndString("u_ponctualLight[", i, "].color"), l.color.r, l.color.g, l.color.b);
      program.setUniformf(Strings.appendIntAndString("u_ponctualLight[", i, "].position"), l.position.x, l.position.y,
          l.position.z);
      program.setUniformf(Strings.appendIntAndString("u_ponctualLight[", i, "].followCamera"), l.followCamera ? 1 : 0);
    }
    // Same scheme for directional lights, with direction in place of position; every secondary
    // item is cast to DirectionalLight.
    program.setUniformi("u_nbDirectionalLight", scene.secondaryItems.size);
    for (int i = 0; i < scene.secondaryItems.size; i++) {
      final DirectionalLight l = (DirectionalLight) scene.secondaryItems.get(i);
      program.setUniformf(Strings.appendIntAndString("u_directionalLight[", i, "].color"), l.color.r, l.color.g, l.color.b);
      program.setUniformf(Strings.appendIntAndString("u_directionalLight[", i, "].direction"), l.direction.x, l.direction.y,
          l.direction.z);
      program.setUniformf(Strings.appendIntAndString("u_directionalLight[", i, "].followCamera"), l.followCamera ? 1 : 0);
    }

    final IntAttribute cull = (IntAttribute) combinedAttributes.get(IntAttribute.CullFace);
    // Only a cull-face attribute present with value 0 marks the material as double-sided (1f); a
    // missing or nonzero attribute sends 0f.
    program.setUniformf("u_isDoubleSided", cull == null || cull.value != 0 ? 0f : 1f);

    // The base render then applies the blending, cull, depth and stencil state and draws.
    super.render(renderable, combinedAttributes);
  }
}
