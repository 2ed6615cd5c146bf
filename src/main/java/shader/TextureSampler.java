/*
 * Each constant describes one shader texture input derived from its name. It holds a sampler
 * uniform, a UV-transform uniform and a varying, each guarded by a define flag built from the name
 * and "Flag". It also holds a generated get function that samples the texture through an optional
 * atlas lookup. getTransformSetter delegates the matching setter code to MaterialFlags.
 */
package shader;

import app.text.Strings2;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import app.shaderparts.MaterialFlags;

public enum TextureSampler {
  FALLOFF("falloffTexture");

  private final String alias;
  public final BoxGroup texture;
  public final BoxGroup transform;
  public final ShaderFunction getter;
  public final BoxGroup transformVar;

  TextureSampler(String name) {
    String flag = Strings2.concatStrings(name, "Flag");

    this.alias = name;
    this.texture = BoxGroup.uniform("sampler2D", "u_" + name, flag);
    this.transform = BoxGroup.uniform("vec4", "u_" + name + "UVTransform", flag);

    String transformVarName = Strings2.buildThree("v_", name, "UVTransform");
    // The varying declaration is wrapped by buildIfDefinedBlock on the flag, with null passed as
    // the third argument.
    String transformVar = AdapterHelpers.buildIfDefinedBlock(
        flag,
        "varying vec2 " + transformVarName + ";\n",
        null
    );
    this.transformVar = new BoxGroup(transformVarName, flag, transformVar);
    // texture, transform and transformVar must be assigned before this call, because
    // getTextureGetter reads them; if they were assigned later it would hit null. The
    // ATLAS_TRANSFORM guard keeps the atlas helpers defined only once when several getters end up
    // in one shader.
    this.getter = new ShaderFunction(
        new String[] {
            "#ifndef ATLAS_TRANSFORM                                                                \n" +
                "#define ATLAS_TRANSFORM                                                        \n" +
                "uniform float u_nbTextureAtlas;                                                \n" +
                "float getTexPosition() {                                                       \n" +
                "   #ifdef atlasTextureFlag                                                     \n" +
                "       float value = texture2D(u_atlasTexture, v_atlasUV).r * u_nbTextureAtlas;\n" +
                "       return clamp(floor(value), 0.0, u_nbTextureAtlas - 1.0);                \n" +
                "   #else                                                                       \n" +
                "       return 0.0;                                                             \n" +
                "   #endif                                                                      \n" +
                "}                                                                              \n" +
                "vec2 getAtlasPosition(vec2 texPos, vec4 texInfo, float position) {             \n" +
                "   #ifdef atlasTextureFlag                                                     \n" +
                "       return position * texInfo.xy + fract(texPos) * texInfo.zw;              \n" +
                "   #else                                                                       \n" +
                "       return texPos;                                                          \n" +
                "   #endif                                                                      \n" +
                "}                                                                              \n" +
                "#endif                                                                         \n",
        },
        Strings2.buildPair("get", name).toString(),
        new String[0],
        getTextureGetter()
    );
  }

  /**
   * Builds the body of the get function. With the flag defined, it samples the texture at the
   * atlas position; otherwise it returns opaque black. getTexPosition scales the atlas red channel
   * by u_nbTextureAtlas, floors it and clamps it to the last tile: for example, 0.6 with 4 tiles
   * gives tile 2. getAtlasPosition offsets by tile times texInfo.xy and adds the fractional UV
   * times texInfo.zw.
   */
  private String getTextureGetter() {
    return "#if defined(" + texture.flag + ")      \n" +
        "   vec4 value = texture2D(" + texture + ", getAtlasPosition(" + transformVar + ", " + transform + ", getTexPosition()));" +
        "          \n" +
        "#else                                      \n" +
        "   vec4 value = vec4(vec3(0.0), 1.0);      \n" +
        "#endif                                     \n" +
        "return value;                              \n";
  }

  public String getTransformSetter() {
    return MaterialFlags.buildTransformSetter(alias, transformVar.name, transform.name, true);
  }
}
