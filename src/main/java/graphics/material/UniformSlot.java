/*
 * Uses one class for eleven uniform setters and chooses the behaviour by the slot number fixed at
 * construction rather than by subclass. On each render, apply reads the material's combined
 * attributes and pushes the value for its slot to the shader location. The four static helpers
 * share the null check for optional attributes, while the two color cases read their attribute
 * without it.
 */
package graphics.material;

import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.talrerel.osmose.visualization.gdxengine.render.shader.innerLibGDX.InnerBaseShader;

import core.Indexed;

import material.ExtendedTextureAttribute;
import material.FloatAttributeValue;

/**
 * The material shaders' uniform setters, told apart by the slot: 0 diffuse color, 1 diffuse
 * coefficient, 2 diffuse texture, 3 diffuse UV transform, 4 diffuse atlas transform, 5 emissive
 * color, 6 emissive texture, 7 emissive UV transform, 8 emissive atlas transform, 9 alpha mask UV
 * transform, 10 tangent rotation. Like AttributeUniformSetter, an absent texture or float leaves
 * the uniform at its last value.
 */
public final class UniformSlot extends Indexed {
  public final int slot;

  public UniformSlot(final int slot) {
    super(1);
    this.slot = slot;
  }

  @Override
  public final void apply(
    final InnerBaseShader shader,
    final int localLocation,
    final Renderable renderable,
    final Attributes combinedAttributes
  ) {
    switch (slot) {
      case 0:
        // The combined attributes must hold a diffuse color, since the attribute is dereferenced
        // without a null check.
        shader.set(localLocation, ((ColorAttribute) combinedAttributes.get(ColorAttribute.Diffuse)).color);
        break;
      case 1:
        setFloat(shader, localLocation, combinedAttributes, FloatAttributeValue.DIFFUSE);
        break;
      case 2:
        setTexture(shader, localLocation, combinedAttributes, TextureAttribute.Diffuse);
        break;
      case 3:
        setUVTransform(shader, localLocation, combinedAttributes, TextureAttribute.Diffuse);
        break;
      case 4:
        setAtlasTransform(shader, localLocation, combinedAttributes, TextureAttribute.Diffuse);
        break;
      case 5:
        // Likewise, this case needs an emissive color to be present.
        shader.set(localLocation, ((ColorAttribute) combinedAttributes.get(ColorAttribute.Emissive)).color);
        break;
      case 6:
        setTexture(shader, localLocation, combinedAttributes, TextureAttribute.Emissive);
        break;
      case 7:
        setUVTransform(shader, localLocation, combinedAttributes, TextureAttribute.Emissive);
        break;
      case 8:
        setAtlasTransform(shader, localLocation, combinedAttributes, TextureAttribute.Emissive);
        break;
      case 9:
        // The alpha mask has only a UV transform here; no texture or atlas case reads it.
        setUVTransform(shader, localLocation, combinedAttributes, ExtendedTextureAttribute.AlphaMask);
        break;
      default:
        // Covers slot 10 and any other number, so an unknown slot uploads the rotation float.
        setFloat(shader, localLocation, combinedAttributes, FloatAttributeValue.ROTATION);
        break;
    }
  }

  private static void setFloat(final InnerBaseShader shader, final int location, final Attributes attributes, final long type) {
    final FloatAttribute attribute = (FloatAttribute) attributes.get(type);
    if (attribute != null) {
      shader.set(location, attribute.value);
    }
  }

  private static void setTexture(final InnerBaseShader shader, final int location, final Attributes attributes, final long type) {
    final TextureAttribute attribute = (TextureAttribute) attributes.get(type);
    if (attribute != null) {
      // Binds the texture through the context's binder and uploads the unit number that bind
      // returns, so the sampler reads from that unit.
      shader.set(location, shader.context.textureBinder.bind(attribute.textureDescription));
    }
  }

  private static void setUVTransform(final InnerBaseShader shader, final int location, final Attributes attributes, final long type) {
    final TextureAttribute attribute = (TextureAttribute) attributes.get(type);
    if (attribute != null) {
      // Packs the offset and then the scale into four floats; for example, offset (0.5, 0) with
      // scale (0.5, 1) selects the right half.
      shader.set(location, attribute.offsetU, attribute.offsetV, attribute.scaleU, attribute.scaleV);
    }
  }

  private static void setAtlasTransform(final InnerBaseShader shader, final int location, final Attributes attributes, final long type) {
    // The attribute stored under this type must be the extended subclass, or the cast fails for
    // slots 4 and 8.
    final ExtendedTextureAttribute attribute = (ExtendedTextureAttribute) attributes.get(type);
    if (attribute != null) {
      shader.set(location, attribute.atlasOffsetU, attribute.atlasOffsetV, attribute.atlasScaleU, attribute.atlasScaleV);
    }
  }
}
