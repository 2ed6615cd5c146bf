/*
 * Holds one constant string, built when the class loads; the private constructor prevents any
 * instance.
 */
package app.shader.precision;

import shader.TextureSampler;

/**
 * Plain stand-in for the missing shader text: the header both stages of the PBR shader
 * (ShaderVariants variant 2) share, i.e. the varyings the vertex stage writes and the fragment
 * stage reads, each under the flag that guards its use.
 */
public final class PrecisionChunk {
  private PrecisionChunk() {
  }

  /**
   * Each guarded varying sits under the same flag the MaterialFlags snippet writing it uses, for
   * instance v_atlasUV under atlasTextureFlag, so a varying is declared whenever it is written.
   * v_position and v_normal are unguarded, and the text ends with the declaration taken from
   * TextureSampler.FALLOFF.transformVar.
   */
  public static final String header =
      "varying vec3 v_position;\n" +
      "varying vec3 v_normal;\n" +
      "#ifdef tangentFlag\n" +
      "    varying vec3 v_tangent;\n" +
      "#endif\n" +
      "#ifdef diffuseTextureFlag\n" +
      "    varying vec2 v_diffuseUV;\n" +
      "#endif\n" +
      "#ifdef metallicRoughnessTextureFlag\n" +
      "    varying vec2 v_metallicRoughnessUV;\n" +
      "#endif\n" +
      "#ifdef normalTextureFlag\n" +
      "    varying vec2 v_normalUV;\n" +
      "#endif\n" +
      "#ifdef bumpTextureFlag\n" +
      "    varying vec2 v_secondNormalUV;\n" +
      "#endif\n" +
      "#ifdef emissiveTextureFlag\n" +
      "    varying vec2 v_emissiveUV;\n" +
      "#endif\n" +
      "#ifdef ambientTextureFlag\n" +
      "    varying vec2 v_ambientUV;\n" +
      "#endif\n" +
      "#ifdef alphaMaskFlag\n" +
      "    varying vec2 v_alphaMaskUV;\n" +
      "#endif\n" +
      "#ifdef atlasTextureFlag\n" +
      "    varying vec2 v_atlasUV;\n" +
      "#endif\n" +
      TextureSampler.FALLOFF.transformVar.declaration;
}
