/*
 * Holds the GLSL source of a vertex shader as a single static string, built once when the class
 * loads. The first builder emits the attribute, uniform and varying declarations, each optional
 * feature guarded by its own preprocessor flag, then opens main and appends the MaterialFlags
 * snippets. MaterialFlags.AMBIENT_UV is passed on its own. The last builder computes the world
 * position, the world-space normal, the optional tangent and the clip position, then closes main.
 * Strings2.appendStringsTo receives the three parts in that order.
 */
package app.shaders;

import app.shaderparts.MaterialFlags;
import app.text.Strings2;

/**
 * The class is abstract and holds only a static field, so it cannot be instantiated directly; the
 * shader text is read through BasicVertexShader.vertexSource. The precision line is emitted only
 * when GL_ES is defined, so the same text serves both ES and desktop GL.
 */
public abstract class BasicVertexShader {
  /**
   * main's opening brace ends the first builder and its closing brace ends the last one, so the
   * MaterialFlags snippets and AMBIENT_UV must land between them in this argument order for the
   * source to compile. a_position is extended with w = 1.0 so the world translation applies. The
   * projection-view matrix then multiplies that world position, so u_worldTrans must not already
   * contain the view. Normals, and tangents under tangentFlag, pass through u_normalMatrix without
   * being normalized. v_position carries the world-space position.
   */
  public static final String vertexSource = Strings2.appendStringsTo(
      new StringBuilder()
          .append("#ifdef GL_ES                                                                       \n")
          .append("    precision highp float;                                                         \n")
          .append("#endif                                                                             \n")
          .append("attribute vec3 a_position;                                                         \n")
          .append("attribute vec3 a_normal;                                                           \n")
          .append("attribute vec3 a_tangent;                                                          \n")
          .append("attribute vec2 a_texCoord0;                                                        \n")
          .append("attribute vec2 a_texCoord1;                                                        \n")
          .append("attribute vec2 a_texCoord2;                                                        \n")
          .append("attribute vec2 a_texCoord3;                                                        \n")
          .append("attribute vec2 a_texCoord4;                                                        \n")
          .append("attribute vec2 a_texCoord5;                                                        \n")
          .append("attribute vec2 a_texCoord6;                                                        \n")
          .append("attribute vec2 a_texCoord7;                                                        \n")
          .append("attribute vec2 a_texCoord8;                                                        \n")
          .append("attribute vec2 a_texCoord9;                                                        \n")
          .append("uniform mat4 u_worldTrans;                                                         \n")
          .append("uniform mat4 u_projViewTrans;                                                      \n")
          .append("uniform mat4 u_viewTrans;                                                          \n")
          .append("uniform mat4 u_viewWorldTrans;                                                     \n")
          .append("uniform mat3 u_normalMatrix;                                                       \n")
          .append("#ifdef textureRotationFlag                                                         \n")
          .append("   uniform mat3 u_textureRotation;                                         \n")
          .append("   uniform float u_tangentRotation;                                        \n")
          .append("#endif                                                                     \n")
          .append("#ifdef diffuseTextureFlag                                                          \n")
          .append("    uniform vec4 u_diffuseUVTransform;                                             \n")
          .append("#endif                                                                             \n")
          .append("#ifdef specularTextureFlag                                                         \n")
          .append("    uniform vec4 u_specularUVTransform;                                            \n")
          .append("#endif                                                                             \n")
          .append("#ifdef normalTextureFlag                                                           \n")
          .append("    uniform vec4 u_normalUVTransform;                                              \n")
          .append("#endif                                                                             \n")
          .append("#ifdef bumpTextureFlag                                                     \n")
          .append("    uniform vec4 u_secondNormalUVTransform;                                \n")
          .append("#endif                                                                     \n")
          .append("#ifdef alphaMaskFlag                                                               \n")
          .append("    uniform vec4 u_alphaMaskUVTransform;                                           \n")
          .append("#endif                                                                             \n")
          .append("varying vec3 v_position;                      \n")
          .append("varying vec3 v_normal;                          \n")
          .append("#ifdef tangentFlag                                                                 \n")
          .append("    varying vec3 v_tangent;                                                        \n")
          .append("#endif                                                                             \n")
          .append("#ifdef diffuseTextureFlag                                                          \n")
          .append("    varying vec2 v_diffuseUV;                                                      \n")
          .append("#endif                                                                             \n")
          .append("#ifdef specularTextureFlag                                                         \n")
          .append("    varying vec2 v_specularUV;                                                     \n")
          .append("#endif                                                                             \n")
          .append("#ifdef normalTextureFlag                                                           \n")
          .append("    varying vec2 v_normalUV;                                                       \n")
          .append("#endif                                                                             \n")
          .append("#ifdef bumpTextureFlag                                                     \n")
          .append("    varying vec2 v_secondNormalUV;                                                 \n")
          .append("#endif                                                                             \n")
          .append("#ifdef ambientTextureFlag                                                          \n")
          .append("    varying vec2 v_ambientUV;                                                      \n")
          .append("#endif                                                                             \n")
          .append("#ifdef alphaMaskFlag                                                               \n")
          .append("    varying vec2 v_alphaMaskUV;                                                    \n")
          .append("#endif                                                                             \n")
          .append("void main() {                                                          \n")
          .append(MaterialFlags.TEXTURE_ROTATION)
          .append(MaterialFlags.DIFFUSE_UV)
          .append(MaterialFlags.SPECULAR_UV)
          .append(MaterialFlags.NORMAL_UV)
          .append(MaterialFlags.BUMP_UV)
          .append(MaterialFlags.ALPHA_MASK_UV),

      MaterialFlags.AMBIENT_UV,

      new StringBuilder()
          .append("                                                                       \n")
          .append("    // world space position                                            \n")
          .append("    vec4 worldPos = u_worldTrans * vec4(a_position, 1.0);              \n")
          .append("    v_position = worldPos.xyz;                                         \n")
          .append("                                                                       \n")
          .append("    // world space normals                                             \n")
          .append("    v_normal = u_normalMatrix * a_normal;                              \n")
          .append("    #if defined(tangentFlag)                                           \n")
          .append("        v_tangent = u_normalMatrix * a_tangent;                        \n")
          .append("    #endif                                                             \n")
          .append("                                                                       \n")
          .append("    // finish                                                          \n")
          .append("    gl_Position = u_projViewTrans * worldPos;                          \n")
          .append("    }")
          .toString()
  );
}
