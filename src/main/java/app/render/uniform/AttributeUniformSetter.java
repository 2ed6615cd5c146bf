/*
 * Sends one material or transform value of a renderable to a shader uniform, and the integer kind
 * fixed at construction picks which value. On each apply call the switch looks up the matching
 * attribute in the combined attributes. It then does one of four things: binds the attribute's
 * texture and sends the returned unit, sends its UV offset and scale, sends a color or float, or
 * sends the renderable's world transform. Uniforms and GlobalUniforms hold static instances, one
 * per kind they use, and UniformRegistrar registers them with a shader next to their Uniform
 * names. apply keeps nothing between calls.
 */
package app.render.uniform;

import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.talrerel.osmose.visualization.gdxengine.render.shader.innerLibGDX.InnerBaseShader;

import core.Indexed;

import material.ExtendedTextureAttribute;

/**
 * A single Uniform Setter for attributes.
 */
public final class AttributeUniformSetter extends Indexed {

  /**
   * The kind picks the case label of the same value in apply. Any other value, negative ones
   * included, falls to the default branch, which sends the alpha mask texture. For example, new
   * AttributeUniformSetter(15) sends the diffuse UV transform.
   */
  public AttributeUniformSetter(final int i) {
    super(1);
    kind = i;
  }

  /**
   * Selects the switch branch in apply; being final, the branch an instance takes never changes
   * after construction.
   */
  public final int kind;

  /**
   * localLocation is handed straight to each shader.set call, so this method never resolves
   * uniform names itself. combinedAttributes is the only source of material values, and renderable
   * is read only for its world transform in kind 21.
   */
  @Override
  public final void apply(
    final InnerBaseShader shader,
    final int localLocation,
    final Renderable renderable,
    final Attributes combinedAttributes
  ) {
    // Texture kinds follow one pattern: look the attribute up, skip when it is absent, bind its
    // texture description and send the returned unit number. UV kinds look up the same attribute
    // and send four floats in the order offsetU, offsetV, scaleU, scaleV.
    switch (kind) {
      case 0: // emissive UV transform
        final TextureAttribute texUV2 = (TextureAttribute) combinedAttributes.get(
          TextureAttribute.Emissive
        );
        // A missing emissive texture sends nothing, so the uniform is simply not written for this
        // renderable instead of failing.
        if (texUV2 == null) {
          break;
        }
        // Example: offsetU 0.25, offsetV 0, scaleU 0.5, scaleV 0.5 reach the uniform as (0.25, 0,
        // 0.5, 0.5), so the shader must read offsets first and scales second.
        shader.set(localLocation, texUV2.offsetU, texUV2.offsetV, texUV2.scaleU, texUV2.scaleV);
        break;
      case 1: // reflection color
        // Color kinds have no null check, so the attribute must be present. A missing one makes
        // get return null, and reading color then throws a NullPointerException.
        shader.set(
          localLocation,
          ((ColorAttribute) combinedAttributes.get(
            ColorAttribute.Reflection
          )).color
        );
        break;
      case 2: // reflection texture
        final TextureAttribute tex4 = (TextureAttribute) combinedAttributes.get(
          TextureAttribute.Reflection
        );
        if (tex4 != null) {
          // The binder chooses the unit and returns it, so the sampler receives whatever unit the
          // texture actually landed on rather than a fixed number.
          final int unit = shader.context.textureBinder.bind(
            tex4.textureDescription
          );
          shader.set(localLocation, unit);
        }
        break;
      case 3: // reflection UV transform
        final TextureAttribute texUV3 = (TextureAttribute) combinedAttributes.get(
          TextureAttribute.Reflection
        );
        if (texUV3 == null) {
          break;
        }
        shader.set(localLocation, texUV3.offsetU, texUV3.offsetV, texUV3.scaleU, texUV3.scaleV);
        break;
      case 4: // normal texture
        final TextureAttribute tex5 = (TextureAttribute) combinedAttributes.get(
          TextureAttribute.Normal
        );
        if (tex5 != null) {
          final int unit = shader.context.textureBinder.bind(
            tex5.textureDescription
          );
          shader.set(localLocation, unit);
        }
        break;
      case 5: // normal UV transform
        final TextureAttribute texUV4 = (TextureAttribute) combinedAttributes.get(
          TextureAttribute.Normal
        );
        if (texUV4 == null) {
          break;
        }
        shader.set(localLocation, texUV4.offsetU, texUV4.offsetV, texUV4.scaleU, texUV4.scaleV);
        break;
      case 6: // bump texture
        // Bump lookups cast to ExtendedTextureAttribute, so the stored bump attribute must be of
        // that type or the cast throws a ClassCastException; a null result still passes the cast.
        final ExtendedTextureAttribute tex6 = (ExtendedTextureAttribute) combinedAttributes.get(
          TextureAttribute.Bump
        );
        if (tex6 != null) {
          final int unit = shader.context.textureBinder.bind(
            tex6.textureDescription
          );
          shader.set(localLocation, unit);
        }
        break;
      case 7: // bump UV transform
        final ExtendedTextureAttribute texUV5 = (ExtendedTextureAttribute) combinedAttributes.get(
          TextureAttribute.Bump
        );
        if (texUV5 == null) {
          break;
        }
        shader.set(localLocation, texUV5.offsetU, texUV5.offsetV, texUV5.scaleU, texUV5.scaleV);
        break;
      case 8: // ambient texture
        final TextureAttribute tex7 = (TextureAttribute) combinedAttributes.get(
          TextureAttribute.Ambient
        );
        if (tex7 != null) {
          final int unit = shader.context.textureBinder.bind(
            tex7.textureDescription
          );
          shader.set(localLocation, unit);
        }
        break;
      case 9: // ambient UV transform
        final TextureAttribute texUV6 = (TextureAttribute) combinedAttributes.get(
          TextureAttribute.Ambient
        );
        if (texUV6 == null) {
          break;
        }
        shader.set(localLocation, texUV6.offsetU, texUV6.offsetV, texUV6.scaleU, texUV6.scaleV);
        break;
      // Needs FloatAttribute.Shininess in the combined attributes, since its value is read without
      // a null check and sent as is.
      case 10: // shininess
        shader.set(
          localLocation,
          ((FloatAttribute) combinedAttributes.get(
            FloatAttribute.Shininess
          )).value
        );
        break;
      case 11: // alpha mask texture
        // Declared as TextureAttribute but cast through ExtendedTextureAttribute, which therefore
        // extends TextureAttribute; only textureDescription is used afterwards.
        final TextureAttribute tex3 = (ExtendedTextureAttribute) combinedAttributes.get(
          ExtendedTextureAttribute.AlphaMask
        );
        if (tex3 == null) {
          break;
        }
        final int unit8 = shader.context.textureBinder.bind(
          tex3.textureDescription
        );
        shader.set(localLocation, unit8);
        break;
      case 12: // alpha mask UV transform
        final TextureAttribute texUV = (ExtendedTextureAttribute) combinedAttributes.get(
          ExtendedTextureAttribute.AlphaMask
        );
        if (texUV == null) {
          break;
        }
        shader.set(localLocation, texUV.offsetU, texUV.offsetV, texUV.scaleU, texUV.scaleV);
        break;
      case 13: // diffuse color
        shader.set(
          localLocation,
          ((ColorAttribute) combinedAttributes.get(
            ColorAttribute.Diffuse
          )).color
        );
        break;
      case 14: // diffuse texture
        final TextureAttribute tex2 = (TextureAttribute) combinedAttributes.get(
          TextureAttribute.Diffuse
        );

        if (tex2 != null) {
          final int unit = shader.context.textureBinder.bind(
            tex2.textureDescription
          );
          shader.set(localLocation, unit);
        }
        break;
      case 15: // diffuse UV transform
        final TextureAttribute texUV7 = (TextureAttribute) combinedAttributes.get(
          TextureAttribute.Diffuse
        );
        if (texUV7 == null) {
          break;
        }
        shader.set(localLocation, texUV7.offsetU, texUV7.offsetV, texUV7.scaleU, texUV7.scaleV);
        break;
      case 16: // specular color
        shader.set(
          localLocation,
          ((ColorAttribute) combinedAttributes.get(
            ColorAttribute.Specular
          )).color
        );
        break;
      case 17: // specular texture
        final TextureAttribute tex = (TextureAttribute) combinedAttributes.get(
          TextureAttribute.Specular
        );
        if (tex == null) {
          break;
        }
        final int unit2 = shader.context.textureBinder.bind(
          tex.textureDescription
        );
        shader.set(localLocation, unit2);
        break;
      case 18: // specular UV transform
        final TextureAttribute texUV9 = (TextureAttribute) combinedAttributes.get(
          TextureAttribute.Specular
        );
        if (texUV9 != null) {
          shader.set(localLocation, texUV9.offsetU, texUV9.offsetV, texUV9.scaleU, texUV9.scaleV);
        }
        break;
      case 19: // emissive color
        shader.set(
          localLocation,
          ((ColorAttribute) combinedAttributes.get(
            ColorAttribute.Emissive
          )).color
        );
        break;
      case 20: // emissive texture
        final TextureAttribute texE = (TextureAttribute) combinedAttributes.get(
          TextureAttribute.Emissive
        );
        if (texE == null) {
          break;
        }
        final int unitE = shader.context.textureBinder.bind(
          texE.textureDescription
        );
        shader.set(localLocation, unitE);
        break;
      case 21: // world transform
        // The only kind that ignores the attributes: the renderable's world transform goes to the
        // uniform unchanged, as used by GlobalUniforms.worldTransformSetter.
        shader.set(localLocation, renderable.worldTransform);
        break;
      // Kinds 22 and 23 repeat kinds 4 and 5, reading TextureAttribute.Normal for its texture and
      // its UV transform.
      case 22:
        final TextureAttribute tex8 = (TextureAttribute) combinedAttributes.get(
          TextureAttribute.Normal
        );
        if (tex8 == null) {
          break;
        }
        final int unit8bis = shader.context.textureBinder.bind(
          tex8.textureDescription
        );
        shader.set(localLocation, unit8bis);
        break;
      case 23:
        final TextureAttribute texUV8 = (TextureAttribute) combinedAttributes.get(
          TextureAttribute.Normal
        );
        if (texUV8 == null) {
          break;
        }
        shader.set(localLocation, texUV8.offsetU, texUV8.offsetV, texUV8.scaleU, texUV8.scaleV);
        break;
      // Sends the atlas fields of the normal attribute instead of its plain offset and scale, in
      // the order atlasOffsetU, atlasOffsetV, atlasScaleU, atlasScaleV. The attribute must be an
      // ExtendedTextureAttribute.
      case 24: // normal atlas transform
        final ExtendedTextureAttribute texUV82 = (ExtendedTextureAttribute) combinedAttributes.get(
          TextureAttribute.Normal
        );
        if (texUV82 == null) {
          break;
        }
        shader.set(localLocation, texUV82.atlasOffsetU, texUV82.atlasOffsetV, texUV82.atlasScaleU, texUV82.atlasScaleV);
        break;
      // Kinds 25 and 26 repeat kinds 6 and 7 on the bump attribute, with the same
      // ExtendedTextureAttribute cast.
      case 25:
        final ExtendedTextureAttribute tex62 = (ExtendedTextureAttribute) combinedAttributes.get(
          TextureAttribute.Bump
        );
        if (tex62 == null) {
          break;
        }
        final int unit62 = shader.context.textureBinder.bind(
          tex62.textureDescription
        );
        shader.set(localLocation, unit62);
        break;
      case 26:
        final ExtendedTextureAttribute texUV52 = (ExtendedTextureAttribute) combinedAttributes.get(
          TextureAttribute.Bump
        );
        if (texUV52 == null) {
          break;
        }
        shader.set(localLocation, texUV52.offsetU, texUV52.offsetV, texUV52.scaleU, texUV52.scaleV);
        break;
      // Kinds 27 and 28 repeat kinds 8 and 9 on the ambient attribute.
      case 27:
        final TextureAttribute tex72 = (TextureAttribute) combinedAttributes.get(
          TextureAttribute.Ambient
        );
        if (tex72 == null) {
          break;
        }
        final int unit72 = shader.context.textureBinder.bind(
          tex72.textureDescription
        );
        shader.set(localLocation, unit72);
        break;
      case 28:
        final TextureAttribute texUV62 = (TextureAttribute) combinedAttributes.get(
          TextureAttribute.Ambient
        );
        if (texUV62 == null) {
          break;
        }
        shader.set(localLocation, texUV62.offsetU, texUV62.offsetV, texUV62.scaleU, texUV62.scaleV);
        break;
      // Reached by every kind outside 0 to 28, negative ones included, such as 29 or -1. It does
      // what kind 11 does: binds the alpha mask texture when one is present.
      default: // alpha mask texture
        final TextureAttribute texAlpha = (ExtendedTextureAttribute) combinedAttributes.get(
          ExtendedTextureAttribute.AlphaMask
        );
        if (texAlpha != null) {
          final int unitAlpha = shader.context.textureBinder.bind(
            texAlpha.textureDescription
          );
          shader.set(localLocation, unitAlpha);
        }
        break;
    }
  }
}
