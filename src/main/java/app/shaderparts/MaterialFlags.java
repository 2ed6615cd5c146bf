/*
 * Builds GLSL vertex snippets as constant strings when the class loads, each wrapped in its own
 * #ifdef and ending in a newline, ready to be joined into a shader body. Two families exist: the
 * *_UV constants read the local texCoord0 that TEXTURE_ROTATION declares, while the
 * buildTransformSetter constants read a_texCoord0 directly and pick rotation with their own
 * #ifdef.
 */
package app.shaderparts;

/**
 * Vertex shader snippets that fill the texture varyings, each guarded by its texture's "<name>Flag".
 * The UV of a texture is its transform's offset (xy) plus the texture coordinate scaled by the
 * transform's zw; with textureRotationFlag the coordinate is first turned by u_textureRotation.
 */
public final class MaterialFlags {
  private MaterialFlags() {
  }

  /** The texture coordinate the *_UV snippets read: a_texCoord0, turned by u_textureRotation under its flag. */
  public static final String TEXTURE_ROTATION =
      "    vec2 texCoord0 = a_texCoord0;                                                  \n" +
      "#ifdef textureRotationFlag                                                         \n" +
      "    texCoord0 = (u_textureRotation * vec3(a_texCoord0, 1.0)).xy;                    \n" +
      "#endif                                                                             \n";

  /**
   * The *_UV snippets use texCoord0, so TEXTURE_ROTATION must come earlier in the same function,
   * and only once, since GLSL rejects a second declaration of that local.
   */
  public static final String DIFFUSE_UV = uvSetter("diffuseTexture", "v_diffuseUV", "u_diffuseUVTransform");
  public static final String SPECULAR_UV = uvSetter("specularTexture", "v_specularUV", "u_specularUVTransform");
  public static final String SHININESS_UV = uvSetter("shininessTexture", "v_shininessUV", "u_shininessUVTransform");
  public static final String EMISSIVE_UV = uvSetter("emissiveTexture", "v_emissiveUV", "u_emissiveUVTransform");
  public static final String NORMAL_UV = uvSetter("normalTexture", "v_normalUV", "u_normalUVTransform");
  public static final String BUMP_UV = uvSetter("bumpTexture", "v_secondNormalUV", "u_secondNormalUVTransform");
  /**
   * The alias becomes the flag name by appending Flag, so this snippet is guarded by
   * alphaMaskFlag.
   */
  public static final String ALPHA_MASK_UV = uvSetter("alphaMask", "v_alphaMaskUV", "u_alphaMaskUVTransform");

  /** The ambient (light) map reads the second UV set as it is, with no transform. */
  public static final String AMBIENT_UV =
      "#ifdef ambientTextureFlag                                                          \n" +
      "    v_ambientUV = a_texCoord1;                                                     \n" +
      "#endif                                                                             \n";

  /** With textureRotationFlag the tangent is turned about a_normal by u_tangentRotation. */
  public static final String TANGENT =
      "#ifdef tangentFlag                                                                 \n" +
      "    vec3 tangent = a_tangent;                                                      \n" +
      "    #ifdef textureRotationFlag                                                     \n" +
      "        tangent = rotationMatrix(a_normal, u_tangentRotation) * tangent;          \n" +
      "    #endif                                                                         \n" +
      "    v_tangent = u_normalMatrix * tangent;                                          \n" +
      "#endif                                                                             \n";

  /**
   * These pass rotated as true, so each carries both a rotated and a plain assignment and needs no
   * TEXTURE_ROTATION before it.
   */
  public static final String NORMAL = buildTransformSetter("normalTexture", "v_normalUV", "u_normalUVTransform", true);
  public static final String POSITION = buildTransformSetter("atlasTexture", "v_atlasUV", "u_atlasUVTransform", true);
  public static final String DIFFUSE = buildTransformSetter("diffuseTexture", "v_diffuseUV", "u_diffuseUVTransform", true);
  /**
   * Guarded by metallicRoughnessTextureFlag and writing v_metallicRoughnessUV, matching the
   * varying the shared PBR header declares under that flag.
   */
  public static final String SPECULAR = buildTransformSetter("metallicRoughnessTexture", "v_metallicRoughnessUV",
      "u_metallicRoughnessUVTransform", true);
  public static final String EMISSIVE = buildTransformSetter("emissiveTexture", "v_emissiveUV", "u_emissiveUVTransform", true);
  public static final String ALPHA = buildTransformSetter("alphaMask", "v_alphaMaskUV", "u_alphaMaskUVTransform", true);
  public static final String BUMP = buildTransformSetter("bumpTexture", "v_secondNormalUV", "u_secondNormalUVTransform", true);

  // The names the Kotlin helpers read.
  public static final String textureRotation = TEXTURE_ROTATION;
  /**
   * These lower-case names refer to the same String objects as the constants above, so both
   * spellings give identical text.
   */
  public static final String diffuseUv = DIFFUSE_UV;
  public static final String specularUv = SPECULAR_UV;
  public static final String shininessUv = SHININESS_UV;
  public static final String ambientUv = AMBIENT_UV;
  public static final String emissiveUv = EMISSIVE_UV;
  public static final String alphaMaskUv = ALPHA_MASK_UV;

  /**
   * Sets the varying from a_texCoord0 and the vec4 transform when "<alias>Flag" is defined. With
   * rotated, the coordinate is turned by u_textureRotation when textureRotationFlag is defined.
   */
  public static String buildTransformSetter(String alias, String varying, String transform, boolean rotated) {
    // The unrotated assignment is built first because it serves as the whole body when rotated is
    // false and as the #else branch when it is true.
    String plain = assign(varying, transform, "a_texCoord0");
    // With rotated true the body reads: #ifdef textureRotationFlag, the assignment from the
    // mat3-turned coordinate, #else, the plain assignment, #endif.
    String body = rotated
        ? "#ifdef textureRotationFlag\n" + assign(varying, transform, "(u_textureRotation * vec3(a_texCoord0, 1.0)).xy")
            + "#else\n" + plain + "#endif\n"
        : plain;
    // The outer guard is alias plus Flag, so buildTransformSetter("diffuseTexture", ...) is active
    // only when diffuseTextureFlag is defined.
    return "#ifdef " + alias + "Flag\n" + body + "#endif\n";
  }

  private static String uvSetter(String alias, String varying, String transform) {
    // Unlike buildTransformSetter, this reads texCoord0 and leaves rotation to TEXTURE_ROTATION.
    return "#ifdef " + alias + "Flag\n" + assign(varying, transform, "texCoord0") + "#endif\n";
  }

  /**
   * Builds one line varying = transform.xy + uv * transform.zw: with transform (0.5, 0.0, 0.5,
   * 1.0) and coordinate (1.0, 1.0) the varying becomes (1.0, 1.0), and coordinate (0.0, 0.0) gives
   * (0.5, 0.0).
   */
  private static String assign(String varying, String transform, String uv) {
    return "    " + varying + " = " + transform + ".xy + " + uv + " * " + transform + ".zw;\n";
  }
}
