/*
 * Defines shared static uniforms, each binding a shader uniform name to the material attribute it
 * reads, plus the setter objects that ShaderUniformRegistrar pairs with them. Several uniforms
 * read the same attribute: the Diffuse texture attribute feeds the diffuse texture, UV transform
 * and atlas transform, and Emissive and Normal work the same way. Setters come from three classes,
 * each built with an index number that is unique within its class.
 */
package graphics.material;

import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import app.render.uniform.AttributeUniformSetter;
import app.render.uniform.NormalMatrixSetter;
import core.Uniform;
import material.ExtendedTextureAttribute;
import material.FloatAttributeValue;

public abstract class ShaderUniforms {
  /**
   * Reads the same ROTATION float attribute as textureRotation, so one material value feeds both
   * uniforms.
   */
  public static final Uniform tangentRotation = new Uniform("u_tangentRotation", FloatAttributeValue.ROTATION, 0);
  
  public static final Uniform emissiveTexture = new Uniform("u_emissiveTexture", TextureAttribute.Emissive, 0);
  
  public static final Uniform emissiveColor = new Uniform("u_emissiveColor", ColorAttribute.Emissive, 0);
  
  public static final Uniform textureRotation = new Uniform("u_textureRotation", FloatAttributeValue.ROTATION, 0);
  
  public static final Uniform diffuseColor = new Uniform("u_diffuseColor", ColorAttribute.Diffuse, 0);
  
  public static final Uniform diffuseUVTransform = new Uniform("u_diffuseUVTransform", TextureAttribute.Diffuse, 0);
  
  /**
   * The alpha mask and its UV transform read an ExtendedTextureAttribute key rather than a
   * built-in libGDX texture type.
   */
  public static final Uniform alphaMask = new Uniform("u_alphaMask", ExtendedTextureAttribute.ALPHA_MASK, 0);
  
  /**
   * Reads a float attribute, unlike the color and texture attributes that the other diffuse
   * uniforms read.
   */
  public static final Uniform diffuseCoeff = new Uniform("u_diffuseCoeff", FloatAttributeValue.DIFFUSE, 0);
  
  public static final Uniform emissiveUVTransform = new Uniform("u_emissiveUVTransform", TextureAttribute.Emissive, 0);
  
  public static final Uniform ambientUVTransform = new Uniform("u_ambientUVTransform", TextureAttribute.Ambient, 0);
  
  public static final Uniform alphaMaskUVTransform = new Uniform("u_alphaMaskUVTransform", ExtendedTextureAttribute.ALPHA_MASK, 0);
  
  public static final Uniform diffuseUVAtlasTransform = new Uniform("u_diffuseUVAtlasTransform", TextureAttribute.Diffuse, 0);
  
  /**
   * Reads the same Diffuse attribute as the diffuse UV and atlas transforms, so one material
   * texture feeds all three uniforms.
   */
  public static final Uniform diffuseTexture = new Uniform("u_diffuseTexture", TextureAttribute.Diffuse, 0);
  
  /**
   * The second normal map and its UV transform read the Bump attribute, so that texture must be
   * set on the material as Bump, not Normal.
   */
  public static final Uniform secondNormalTexture = new Uniform("u_secondNormalTexture", TextureAttribute.Bump, 0);
  
  public static final Uniform normalTexture = new Uniform("u_normalTexture", TextureAttribute.Normal, 0);
  
  public static final Uniform ambientTexture = new Uniform("u_ambientTexture", TextureAttribute.Ambient, 0);
  
  public static final Uniform emissiveUVAtlasTransform = new Uniform("u_emissiveUVAtlasTransform", TextureAttribute.Emissive, 0);
  
  public static final Uniform normalUVTransform = new Uniform("u_normalUVTransform", TextureAttribute.Normal, 0);
  
  public static final Uniform secondNormalUVTransform = new Uniform("u_secondNormalUVTransform", TextureAttribute.Bump, 0);
  
  public static final Uniform normalUVAtlasTransform = new Uniform("u_normalUVAtlasTransform", TextureAttribute.Normal, 0);
  
  /**
   * The eleven UniformSlot setters use each index from 0 to 10 exactly once.
   */
  public static final UniformSlot diffuseUVTransformSetter = new UniformSlot(3);
  
  public static final UniformSlot emissiveUVAtlasTransformSetter = new UniformSlot(8);
  
  public static final UniformSlot diffuseColorSetter = new UniformSlot(0);
  
  /**
   * The setters are declared out of order; the order of the declarations carries no meaning.
   */
  public static final AttributeUniformSetter secondNormalTextureSetter = new AttributeUniformSetter(25);
  
  /**
   * The eight AttributeUniformSetter setters use each index from 22 to 29 exactly once.
   */
  public static final AttributeUniformSetter normalTextureSetter = new AttributeUniformSetter(22);
  
  public static final AttributeUniformSetter alphaMaskSetter = new AttributeUniformSetter(29);
  
  public static final AttributeUniformSetter secondNormalUVTransformSetter = new AttributeUniformSetter(26);
  
  public static final AttributeUniformSetter normalUVAtlasTransformSetter = new AttributeUniformSetter(24);
  
  public static final UniformSlot diffuseTextureSetter = new UniformSlot(2);
  
  public static final AttributeUniformSetter ambientTextureSetter = new AttributeUniformSetter(27);
  
  /**
   * The only NormalMatrixSetter; its index 1 is also given to diffuseCoeffSetter, which is a
   * UniformSlot.
   */
  public static final NormalMatrixSetter textureRotationSetter = new NormalMatrixSetter(1);
  
  public static final UniformSlot emissiveTextureSetter = new UniformSlot(6);
  
  public static final UniformSlot tangentRotationSetter = new UniformSlot(10);
  
  public static final UniformSlot diffuseCoeffSetter = new UniformSlot(1);
  
  public static final UniformSlot emissiveUVTransformSetter = new UniformSlot(7);
  
  public static final AttributeUniformSetter normalUVTransformSetter = new AttributeUniformSetter(23);
  
  public static final UniformSlot diffuseUVAtlasTransformSetter = new UniformSlot(4);
  
  public static final UniformSlot alphaMaskUVTransformSetter = new UniformSlot(9);
  
  public static final AttributeUniformSetter ambientUVTransformSetter = new AttributeUniformSetter(28);
  
  public static final UniformSlot emissiveColorSetter = new UniformSlot(5);
}
