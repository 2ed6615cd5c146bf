/*
 * Declares the material uniforms, each a shader name plus the attribute type it reads. Each
 * uniform has one AttributeUniformSetter whose kind selects the matching branch of that setter's
 * switch. UniformRegistrar group 1 registers each uniform with the setter of the same name, so a
 * name, its attribute type and its setter's kind must all agree. All fields are static and shared
 * by every shader that registers them.
 */
package app.render.uniform;

import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;

import core.Uniform;

import material.ExtendedTextureAttribute;

/**
 * Holds only static fields; being abstract, it cannot be instantiated directly.
 */
public abstract class Uniforms {

  /**
   * Shininess is read by setter kind 10, which has no null check, so a renderable drawn with this
   * uniform needs a FloatAttribute.Shininess.
   */
  public static final Uniform shininess = new Uniform(
    "u_shininess",
    FloatAttribute.Shininess,
    0
  );

  // MATERIAL

  public static final Uniform diffuseColor = new Uniform(
    "u_diffuseColor",
    ColorAttribute.Diffuse,
    0
  );

  public static final Uniform diffuseTexture = new Uniform(
    "u_diffuseTexture",
    TextureAttribute.Diffuse,
    0
  );

  /**
   * A texture uniform and its UV transform uniform share one attribute type; the setter kind, not
   * the attribute, decides whether the texture unit or the offset and scale are sent.
   */
  public static final Uniform diffuseUVTransform = new Uniform(
    "u_diffuseUVTransform",
    TextureAttribute.Diffuse,
    0
  );

  public static final Uniform specularColor = new Uniform(
    "u_specularColor",
    ColorAttribute.Specular,
    0
  );

  public static final Uniform specularTexture = new Uniform(
    "u_specularTexture",
    TextureAttribute.Specular,
    0
  );

  public static final Uniform specularUVTransform = new Uniform(
    "u_specularUVTransform",
    TextureAttribute.Specular,
    0
  );

  public static final Uniform emissiveColor = new Uniform(
    "u_emissiveColor",
    ColorAttribute.Emissive,
    0
  );

  public static final Uniform emissiveTexture = new Uniform(
    "u_emissiveTexture",
    TextureAttribute.Emissive,
    0
  );

  public static final Uniform emissiveUVTransform = new Uniform(
    "u_emissiveUVTransform",
    TextureAttribute.Emissive,
    0
  );

  public static final Uniform reflectionColor = new Uniform(
    "u_reflectionColor",
    ColorAttribute.Reflection,
    0
  );

  public static final Uniform reflectionTexture = new Uniform(
    "u_reflectionTexture",
    TextureAttribute.Reflection,
    0
  );

  public static final Uniform reflectionUVTransform = new Uniform(
    "u_reflectionUVTransform",
    TextureAttribute.Reflection,
    0
  );

  public static final Uniform normalTexture = new Uniform(
    "u_normalTexture",
    TextureAttribute.Normal,
    0
  );

  public static final Uniform normalUVTransform = new Uniform(
    "u_normalUVTransform",
    TextureAttribute.Normal,
    0
  );

  /**
   * The second normal map is read from the bump attribute, and its setters, kinds 6 and 7, cast it
   * to ExtendedTextureAttribute.
   */
  public static final Uniform secondNormalTexture = new Uniform(
    "u_secondNormalTexture",
    TextureAttribute.Bump,
    0
  );

  public static final Uniform secondNormalUVTransform = new Uniform(
    "u_secondNormalUVTransform",
    TextureAttribute.Bump,
    0
  );

  public static final Uniform ambientTexture = new Uniform(
    "u_ambientTexture",
    TextureAttribute.Ambient,
    0
  );

  public static final Uniform ambientUVTransform = new Uniform(
    "u_ambientUVTransform",
    TextureAttribute.Ambient,
    0
  );

  /**
   * Alpha mask uses the extended attribute type AlphaMask, and kinds 11 and 12 both cast it to
   * ExtendedTextureAttribute.
   */
  public static final Uniform alphaMask = new Uniform(
    "u_alphaMask",
    ExtendedTextureAttribute.AlphaMask,
    0
  );

  public static final Uniform alphaMaskUVTransform = new Uniform(
    "u_alphaMaskUVTransform",
    ExtendedTextureAttribute.AlphaMask,
    0
  );

  // Setter
  public static final AttributeUniformSetter shininessSetter = new AttributeUniformSetter(
    10
  );
  /**
   * Setter kinds do not follow declaration order; each value is a case label in
   * AttributeUniformSetter.apply. For example, 13 is diffuse color, 14 diffuse texture and 15
   * diffuse UV transform.
   */
  public static final AttributeUniformSetter diffuseColorSetter = new AttributeUniformSetter(
    13
  );
  public static final AttributeUniformSetter diffuseTextureSetter = new AttributeUniformSetter(
    14
  );
  public static final AttributeUniformSetter diffuseUVSetter = new AttributeUniformSetter(
    15
  );
  public static final AttributeUniformSetter specularColorSetter = new AttributeUniformSetter(
    16
  );
  public static final AttributeUniformSetter specularTextureSetter = new AttributeUniformSetter(
    17
  );
  public static final AttributeUniformSetter specularUVSetter = new AttributeUniformSetter(
    18
  );
  public static final AttributeUniformSetter emissiveColorSetter = new AttributeUniformSetter(
    19
  );
  public static final AttributeUniformSetter emissiveTextureSetter = new AttributeUniformSetter(
    20
  );
  /**
   * Kind 0 is the emissive UV branch. After it, 1 to 9 cover reflection color, texture and UV,
   * then texture and UV for the normal, bump and ambient maps.
   */
  public static final AttributeUniformSetter emissiveUVSetter = new AttributeUniformSetter(
    0
  );
  public static final AttributeUniformSetter reflectionColorSetter = new AttributeUniformSetter(
    1
  );
  public static final AttributeUniformSetter reflectionTextureSetter = new AttributeUniformSetter(
    2
  );
  public static final AttributeUniformSetter reflectionUVSetter = new AttributeUniformSetter(
    3
  );
  public static final AttributeUniformSetter normalTextureSetter = new AttributeUniformSetter(
    4
  );
  public static final AttributeUniformSetter normalUVSetter = new AttributeUniformSetter(
    5
  );
  public static final AttributeUniformSetter secondNormalTextureSetter = new AttributeUniformSetter(
    6
  );
  public static final AttributeUniformSetter secondNormalUVSetter = new AttributeUniformSetter(
    7
  );
  public static final AttributeUniformSetter ambientTextureSetter = new AttributeUniformSetter(
    8
  );
  public static final AttributeUniformSetter ambientUVSetter = new AttributeUniformSetter(
    9
  );
  /**
   * Kind 11, not the default branch, serves the alpha mask, though both send the same texture.
   */
  public static final AttributeUniformSetter alphaMaskSetter = new AttributeUniformSetter(
    11
  );
  public static final AttributeUniformSetter alphaMaskUVSetter = new AttributeUniformSetter(
    12
  );
}
