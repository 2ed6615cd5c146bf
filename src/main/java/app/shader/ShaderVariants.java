/*
 * Builds, once per instance, a map from each ShaderQuality level to a ShaderConfig holding a GLSL
 * vertex source and a fragment source, chosen by an integer variant. Variants 1, 3 and 4 pass
 * snippet strings to helper builders in AppUtils, SceneTools and AppHelpers, so those helpers
 * produce the final text. Variant 2 uses the two static builders at the bottom, which join a
 * physically based fragment shader and its vertex shader from literal GLSL and constants of
 * shader-chunk classes. Any other value gets three complete hand-written fragment shaders inline,
 * paired with fixed vertex sources.
 */
package app.shader;

import app.helpers.AppUtils;

import app.intersection.SceneTools;

import app.scene3.ShaderQuality;

import app.shaders.BasicVertexShader;

import app.shaders.GouraudVertexShader;

import app.shaders.LightColorVertexShader;

import app.shaderparts.MaterialFlags;

import app.shader.precision.PrecisionChunk;

import app.shader.lighting.IblLightingChunk;

import app.shader.lighting.LightingShader;

import app.shader.lighting.NewLightingShader;

import com.talrerel.osmose.android.adapters.AdapterHelpers;

import core.ShaderConfig;

import java.util.EnumMap;

import shader.BrdfChunk;

import shader.MaterialChunk;

import shader.ShaderFunctions;

import shader.TextureSampler;

/**
 * Holds the vertex and fragment shader sources of a shader variant,
 * one {@link ShaderConfig} for each {@link ShaderQuality}.
 */
public final class ShaderVariants
implements ShaderSource {
    /**
     * Holds the constructor argument as given, even when it matches none of the cases. Variant 0,
     * 5 or -1 each keep their own number here while sharing the identical default shaders. So this
     * field alone does not tell a reader which branch filled the map; only values 1 to 4 pick a
     * dedicated set.
     */
    public final int variant;
    /**
     * Every branch of the constructor fills this map with exactly three entries, LOW, MEDIUM and
     * HIGH. Each ShaderConfig also carries the same quality it is stored under. EnumMap iterates
     * in the enum's declaration order, so callers walking the map see the qualities in that order
     * whatever the put order was. The reference is final, but the map itself stays mutable for any
     * code that reaches the field.
     */
    public final EnumMap<ShaderQuality, ShaderConfig> shadersByQuality;

    /**
     * @param variant selects which set of shader sources is built
     */
    public ShaderVariants(final int variant) {
        // Set before the switch so the field holds the argument whichever branch runs. The switch
        // decides only how shadersByQuality is built.
        this.variant = variant;
        // Every branch, default included, creates one new EnumMap, assigns it to the final field
        // once and ends with break. Java requires a final field to be definitely assigned exactly
        // once on every constructor path. A case that fell through into the next would assign it
        // twice and fail to compile. Adding a variant therefore means a new case with its own map,
        // three puts and a break.
        switch (variant) {
        // Variant 1 passes two empty strings to each fragment builder, so none of the three
        // fragment shaders gets extra functions or statements of its own. Variants 3 and 4 fill
        // the same two parameters with GLSL function definitions and a specular statement block.
        // That shows these parameters are insertion points, left empty here.
        case 1:
            // Each instance gets its own EnumMap keyed by ShaderQuality.class. Two ShaderVariants
            // objects built with the same variant never share one map, and changes made through
            // one do not show in the other.
            this.shadersByQuality = new EnumMap<>(ShaderQuality.class);
            // LOW pairs AppUtils.getVertexShader with AppUtils.buildFragmentShader. The same
            // AppUtils pair serves LOW in variants 3 and 4, there with non-empty snippets.
            this.shadersByQuality.put(ShaderQuality.LOW,
                    new ShaderConfig(ShaderQuality.LOW, AppUtils.getVertexShader(),
                            AppUtils.buildFragmentShader("", "")));
            // MEDIUM uses the SceneTools builders here, while variants 3 and 4 use the AppHelpers
            // medium builders for MEDIUM. Since the arguments match the HIGH entry below, MEDIUM
            // and HIGH get the same source text in this variant.
            this.shadersByQuality.put(ShaderQuality.MEDIUM,
                    new ShaderConfig(ShaderQuality.MEDIUM, SceneTools.getVertexShader(),
                            SceneTools.buildFragmentShader("", "")));
            // HIGH makes the identical SceneTools calls with empty snippets. The only difference
            // from the MEDIUM entry is the quality tag stored inside the ShaderConfig.
            this.shadersByQuality.put(ShaderQuality.HIGH,
                    new ShaderConfig(ShaderQuality.HIGH, SceneTools.getVertexShader(),
                            SceneTools.buildFragmentShader("", "")));
            // Ends variant 1. Without it, control would run into case 2 and assign the final
            // shadersByQuality a second time, which the compiler rejects.
            break;
        // Variant 2 is the only case built entirely from this class's own static builders. All
        // three quality levels receive the same physically based vertex and fragment sources, so
        // quality does not change the shader text in this variant.
        case 2:
            // A new map, as in every case. Nothing from a previous instance is reused.
            this.shadersByQuality = new EnumMap<>(ShaderQuality.class);
            // LOW gets the output of buildVertexShader and buildFragmentShader. Each put calls
            // both builders again, so constructing a variant 2 object makes six builder calls for
            // two kinds of text.
            this.shadersByQuality.put(
                    ShaderQuality.LOW,
                    new ShaderConfig(ShaderQuality.LOW, buildVertexShader(), buildFragmentShader())
            );
            // MEDIUM repeats the LOW construction exactly; only the ShaderQuality tag inside the
            // ShaderConfig differs.
            this.shadersByQuality.put(
                    ShaderQuality.MEDIUM,
                    new ShaderConfig(ShaderQuality.MEDIUM, buildVertexShader(), buildFragmentShader())
            );
            // HIGH is the third copy of the same pair. Within this constructor, the three variant
            // 2 entries differ only in their quality key.
            this.shadersByQuality.put(
                    ShaderQuality.HIGH,
                    new ShaderConfig(ShaderQuality.HIGH, buildVertexShader(), buildFragmentShader())
            );
            // Ends variant 2 before the variant 3 case reassigns the field.
            break;
        // Variant 3 uses the same LOW, MEDIUM and HIGH builders as variant 4 (AppUtils,
        // AppHelpers, SceneTools). It passes an empty first snippet and a Blinn-Phong style
        // specular block as the second. The block is repeated verbatim in all three puts, so
        // changing the specular model means editing three identical strings to keep the quality
        // levels consistent.
        case 3:
            // Assigns the same final field as the other cases, only without the this qualifier.
            shadersByQuality = new EnumMap<>(ShaderQuality.class);
            // The snippet turns roughness into a shininess: with HBMModelFlag it takes roughness
            // as it is, otherwise 1 - roughness. Example, roughness 0.3 without the flag:
            // shininess is 0.7 and linShin is 0.49. The reflection is scaled by 0.49 squared,
            // about 0.24, then clamped between zero and specular and halved. The highlight
            // exponent is (1 - 0.7) * 255 = 76.5. With the flag, the same roughness gives
            // shininess 0.3 and exponent 178.5, a tighter highlight.
            shadersByQuality.put(ShaderQuality.LOW,
                    new ShaderConfig(ShaderQuality.LOW, AppUtils.getVertexShader(),
                            AppUtils.buildFragmentShader(
                                    "",
                                    "    #ifdef HBMModelFlag                                                    \n        float shininess = roughness;                                       \n    #else                                                                  \n        float shininess = 1.0 - roughness;                                 \n    #endif                                                                 \n    float linShin = shininess * shininess;                                 \n    vec4 reflection = 0.5 * clamp(       getReflection(V, N) * (linShin * linShin),       vec4(0.),       specular);                                                          \n    #if (defined(specularTextureFlag) || defined(specularColorFlag))       \n        #ifdef specularCoeffFlag                                           \n            specularTerm =                                                                  u_specularCoeff * specular * pow(NdH, (1.0 - shininess) * 255.);\n        #else                                                              \n            specularTerm = specular * pow(NdH, (1.0 - shininess) * 255.);  \n        #endif                                                             \n        #ifndef alphaMaskFlag                                              \n            alpha = min(dot(specularTerm.rgb, vec3(0.33)), alpha);         \n        #endif                                                             \n    #endif                                                                 \n    specularTerm.rgb += reflection.rgb;                                    \n"
                            )
                    )
            );
            // MEDIUM uses the AppHelpers medium builders with the same snippets. The block reads
            // names it never declares, such as roughness, specular, V, N, NdH, alpha,
            // specularTerm, getReflection and u_specularCoeff. So it compiles only inside a
            // template that declares them before the insertion point. specularTerm is written only
            // under specularTextureFlag or specularColorFlag. Unless alphaMaskFlag is set, alpha
            // drops to the highlight's channel sum times 0.33 whenever that is smaller.
            shadersByQuality.put(ShaderQuality.MEDIUM,
                    new ShaderConfig(
                            ShaderQuality.MEDIUM,
                            com.bumptech.glide.AppHelpers.mediumVertexShader(),
                            com.bumptech.glide.AppHelpers.mediumFragmentShader(
                                    "",
                                    "    #ifdef HBMModelFlag                                                    \n        float shininess = roughness;                                       \n    #else                                                                  \n        float shininess = 1.0 - roughness;                                 \n    #endif                                                                 \n    float linShin = shininess * shininess;                                 \n    vec4 reflection = 0.5 * clamp(       getReflection(V, N) * (linShin * linShin),       vec4(0.),       specular);                                                          \n    #if (defined(specularTextureFlag) || defined(specularColorFlag))       \n        #ifdef specularCoeffFlag                                           \n            specularTerm =                                                                  u_specularCoeff * specular * pow(NdH, (1.0 - shininess) * 255.);\n        #else                                                              \n            specularTerm = specular * pow(NdH, (1.0 - shininess) * 255.);  \n        #endif                                                             \n        #ifndef alphaMaskFlag                                              \n            alpha = min(dot(specularTerm.rgb, vec3(0.33)), alpha);         \n        #endif                                                             \n    #endif                                                                 \n    specularTerm.rgb += reflection.rgb;                                    \n"
                            )
                    )
            );
            // HIGH uses SceneTools with the same snippet. For every quality, the reflection added
            // to specularTerm is capped per channel by specular. A black specular colour therefore
            // adds no reflection even where getReflection is bright, while a bright one allows at
            // most half of it.
            shadersByQuality.put(ShaderQuality.HIGH,
                    new ShaderConfig(
                            ShaderQuality.HIGH,
                            SceneTools.getVertexShader(),
                            SceneTools.buildFragmentShader(
                                    "",
                                    "    #ifdef HBMModelFlag                                                    \n        float shininess = roughness;                                       \n    #else                                                                  \n        float shininess = 1.0 - roughness;                                 \n    #endif                                                                 \n    float linShin = shininess * shininess;                                 \n    vec4 reflection = 0.5 * clamp(       getReflection(V, N) * (linShin * linShin),       vec4(0.),       specular);                                                          \n    #if (defined(specularTextureFlag) || defined(specularColorFlag))       \n        #ifdef specularCoeffFlag                                           \n            specularTerm =                                                                  u_specularCoeff * specular * pow(NdH, (1.0 - shininess) * 255.);\n        #else                                                              \n            specularTerm = specular * pow(NdH, (1.0 - shininess) * 255.);  \n        #endif                                                             \n        #ifndef alphaMaskFlag                                              \n            alpha = min(dot(specularTerm.rgb, vec3(0.33)), alpha);         \n        #endif                                                             \n    #endif                                                                 \n    specularTerm.rgb += reflection.rgb;                                    \n"
                            )
                    )
            );
            // Ends variant 3.
            break;
        // Variant 4 uses the same three builders as variant 3 but fills both snippets. The first
        // defines three GLSL helper functions: a Schlick Fresnel, a Charlie distribution and an
        // Ashikhmin geometry term. The second is a sheen specular block that calls them. Both
        // strings are repeated verbatim for every quality, so each helper is defined once per
        // built fragment shader.
        case 4:
            // Fresh map for this variant, filled with the three puts below.
            this.shadersByQuality = new EnumMap<>(ShaderQuality.class);
            // Fresnel_Schlick squares (1 - u), then multiplies by p * (1 - u), giving (1 - u)^5;
            // for u = 0.5, p is 0.03125. DistributionTerm_Charlie divides by roughness, so
            // roughness must stay above zero. With roughness 0.5 and ndoth 1: invR = 2, sin2h =
            // 0.09 and D = 4 * 0.09 / 3.14, about 0.115. With 1.0 in place of 1.09, sin2h would be
            // zero at ndoth 1. GeometryTerm_Ashikhmin at ndotv = ndotl = 1 gives 1 / 4.05, about
            // 0.247. Its 0.05 keeps the denominator nonzero when both dots are zero.
            this.shadersByQuality.put(ShaderQuality.LOW,
                    new ShaderConfig(ShaderQuality.LOW, AppUtils.getVertexShader(),
                            AppUtils.buildFragmentShader(
                                    "vec3 Fresnel_Schlick(vec3 f0, float f90, float u) {                                \n    float p = (1. - u) * (1. - u);                                                 \n    p *= p * (1. - u);                                                             \n    return f0 + ( f90 - f0 ) * p;                                                  \n}                                                                                  \nfloat DistributionTerm_Charlie(float roughness, float ndoth) {                     \n    float invR = 1. / roughness;                                                   \n    float cos2h = ndoth * ndoth;                                                   \n    float sin2h = 1.09 - cos2h; //1.09f instead of 1.0f to avoid artefact          \n    return (2. + invR) * pow(sin2h, invR * 0.5) / 3.14;                            \n}                                                                                  \nfloat GeometryTerm_Ashikhmin(float ndotv, float ndotl) {                           \n    return 1. / (4. * (ndotl + ndotv - ndotl * ndotv) + 0.05);                     \n}                                                                                  \n",
                                    "  //Maybe we can use the 0.5 as a parameters one day                               \n    vec4 velvSpecular   = sqrt(0.25 * pow(specular, vec4(2.2)));                   \n    vec4 reflection = 0.5 * clamp(getReflection(V, N) * (1.0 - (linRou * linRou)), vec4(0.), velvSpecular);\n    #if defined(specularTextureFlag) || defined(specularColorFlag)                 \n        float D         = DistributionTerm_Charlie(roughness, NdH);                \n        float G         = GeometryTerm_Ashikhmin(NdV, NdL);                        \n        vec3 F          = Fresnel_Schlick(velvSpecular.rgb, 1.0, VdH);             \n        #ifdef specularCoeffFlag                                                   \n            specularTerm.rgb   = u_specularCoeff * F * D * G * 3.14;               \n        #else                                                                      \n            specularTerm.rgb   = F * D * G * 3.14;                                 \n        #endif                                                                     \n    #endif                                                                         \n    specularTerm.rgb += reflection.rgb;                                            \n"
                            )
                    )
            );
            // velvSpecular = sqrt(0.25 * specular^2.2), which equals 0.5 * specular^1.1. A
            // specular of 1 becomes 0.5, and 0.5 becomes about 0.23. The reflection is weighted by
            // 1 - linRou squared, fading as linRou grows, then clamped to velvSpecular and halved.
            // linRou, NdV, NdL, VdH and NdH are not declared in the snippet, so the host template
            // must provide them before the insertion point.
            this.shadersByQuality.put(ShaderQuality.MEDIUM,
                    new ShaderConfig(
                            ShaderQuality.MEDIUM,
                            com.bumptech.glide.AppHelpers.mediumVertexShader(),
                            com.bumptech.glide.AppHelpers.mediumFragmentShader(
                                    "vec3 Fresnel_Schlick(vec3 f0, float f90, float u) {                                \n    float p = (1. - u) * (1. - u);                                                 \n    p *= p * (1. - u);                                                             \n    return f0 + ( f90 - f0 ) * p;                                                  \n}                                                                                  \nfloat DistributionTerm_Charlie(float roughness, float ndoth) {                     \n    float invR = 1. / roughness;                                                   \n    float cos2h = ndoth * ndoth;                                                   \n    float sin2h = 1.09 - cos2h; //1.09f instead of 1.0f to avoid artefact          \n    return (2. + invR) * pow(sin2h, invR * 0.5) / 3.14;                            \n}                                                                                  \nfloat GeometryTerm_Ashikhmin(float ndotv, float ndotl) {                           \n    return 1. / (4. * (ndotl + ndotv - ndotl * ndotv) + 0.05);                     \n}                                                                                  \n",
                                    "  //Maybe we can use the 0.5 as a parameters one day                               \n    vec4 velvSpecular   = sqrt(0.25 * pow(specular, vec4(2.2)));                   \n    vec4 reflection = 0.5 * clamp(getReflection(V, N) * (1.0 - (linRou * linRou)), vec4(0.), velvSpecular);\n    #if defined(specularTextureFlag) || defined(specularColorFlag)                 \n        float D         = DistributionTerm_Charlie(roughness, NdH);                \n        float G         = GeometryTerm_Ashikhmin(NdV, NdL);                        \n        vec3 F          = Fresnel_Schlick(velvSpecular.rgb, 1.0, VdH);             \n        #ifdef specularCoeffFlag                                                   \n            specularTerm.rgb   = u_specularCoeff * F * D * G * 3.14;               \n        #else                                                                      \n            specularTerm.rgb   = F * D * G * 3.14;                                 \n        #endif                                                                     \n    #endif                                                                         \n    specularTerm.rgb += reflection.rgb;                                            \n"
                            )
                    )
            );
            // The sheen term is F * D * G * 3.14, optionally scaled by u_specularCoeff; the 3.14
            // cancels the division by 3.14 inside DistributionTerm_Charlie. Sample values: D about
            // 0.115 and G about 0.247 as traced above. For velvSpecular 0.5 at VdH 0.5, F is 0.5 +
            // 0.5 * 0.03125, about 0.516. The product is then roughly 0.046, before the clamped
            // reflection is added on top.
            this.shadersByQuality.put(ShaderQuality.HIGH,
                    new ShaderConfig(
                            ShaderQuality.HIGH,
                            SceneTools.getVertexShader(),
                            SceneTools.buildFragmentShader(
                                    "vec3 Fresnel_Schlick(vec3 f0, float f90, float u) {                                \n    float p = (1. - u) * (1. - u);                                                 \n    p *= p * (1. - u);                                                             \n    return f0 + ( f90 - f0 ) * p;                                                  \n}                                                                                  \nfloat DistributionTerm_Charlie(float roughness, float ndoth) {                     \n    float invR = 1. / roughness;                                                   \n    float cos2h = ndoth * ndoth;                                                   \n    float sin2h = 1.09 - cos2h; //1.09f instead of 1.0f to avoid artefact          \n    return (2. + invR) * pow(sin2h, invR * 0.5) / 3.14;                            \n}                                                                                  \nfloat GeometryTerm_Ashikhmin(float ndotv, float ndotl) {                           \n    return 1. / (4. * (ndotl + ndotv - ndotl * ndotv) + 0.05);                     \n}                                                                                  \n",
                                    "  //Maybe we can use the 0.5 as a parameters one day                               \n    vec4 velvSpecular   = sqrt(0.25 * pow(specular, vec4(2.2)));                   \n    vec4 reflection = 0.5 * clamp(getReflection(V, N) * (1.0 - (linRou * linRou)), vec4(0.), velvSpecular);\n    #if defined(specularTextureFlag) || defined(specularColorFlag)                 \n        float D         = DistributionTerm_Charlie(roughness, NdH);                \n        float G         = GeometryTerm_Ashikhmin(NdV, NdL);                        \n        vec3 F          = Fresnel_Schlick(velvSpecular.rgb, 1.0, VdH);             \n        #ifdef specularCoeffFlag                                                   \n            specularTerm.rgb   = u_specularCoeff * F * D * G * 3.14;               \n        #else                                                                      \n            specularTerm.rgb   = F * D * G * 3.14;                                 \n        #endif                                                                     \n    #endif                                                                         \n    specularTerm.rgb += reflection.rgb;                                            \n"
                            )
                    )
            );
            // Ends variant 4, so only unmatched values reach the default.
            break;
        // Any variant other than 1 to 4 lands here. The complete fragment sources are written
        // inline and paired with fixed vertex sources: GouraudVertexShader, LightColorVertexShader
        // and BasicVertexShader. LOW and MEDIUM take their light colour from the vertex stage
        // through v_lightColor, while HIGH computes light per pixel. Without HBMModelFlag, the
        // reflection is added with its alpha. LOW copies the green channel into that alpha, MEDIUM
        // and HIGH use the channel mean times 0.33. So strong reflections make surfaces more
        // opaque.
        default:
            // All three default fragment shaders share one colour adjustment. Intensity is the
            // luminance with weights 0.2125, 0.7154 and 0.0721. Saturation mixes from that grey
            // towards the colour, contrast mixes from mid grey 0.5 towards the result, and
            // luminosity is added last. Example, pure red with u_saturation 0 and u_contrast 1
            // becomes grey 0.2125. With u_contrast 0, every pixel becomes 0.5 before u_luminosity
            // is added. Both uniforms at 1 leave the colour unchanged.
            this.shadersByQuality = new EnumMap<>(ShaderQuality.class);
            // LOW is paired with GouraudVertexShader, which feeds v_lightColor, v_sphereMap and
            // v_fresnel. Base colour is the diffuse texture, times u_diffuseColor unless
            // HBMModelFlag is set; with colours only, HBMModelFlag averages the specular colour
            // in. The reflection texel is 0.5 + reflUV * 0.33, where reflUV is the screen position
            // in -1..1 with y flipped, plus half the sphere map. A centre pixel with zero sphere
            // map reads (0.5, 0.5); the top-right corner reads (0.83, 0.17). Alpha is forced to 1
            // before the alpha test unless blendedFlag is set, so in LOW and MEDIUM only blended
            // materials are ever discarded.
            this.shadersByQuality.put(ShaderQuality.LOW,
                    new ShaderConfig(ShaderQuality.LOW,
                            GouraudVertexShader.vertexSource,
                            "#ifdef GL_ES                                                                       \n" +
                            "    precision highp float;                                                         \n" +
                            "#endif                                                                             \n" +
                            "#ifdef diffuseTextureFlag                                                          \n" +
                            "    uniform sampler2D u_diffuseTexture;                                            \n" +
                            "#endif                                                                             \n" +
                            "#ifdef specularTextureFlag                                                         \n" +
                            "    uniform sampler2D u_specularTexture;                                           \n" +
                            "#endif                                                                             \n" +
                            "#ifdef ambientTextureFlag                                                          \n" +
                            "    uniform sampler2D u_ambientTexture;                                            \n" +
                            "#endif                                                                             \n" +
                            "#ifdef reflectionTextureFlag                                                       \n" +
                            "    uniform sampler2D u_reflectionTexture;                                         \n" +
                            "#endif                                                                             \n" +
                            "#ifdef alphaMaskFlag                                                               \n" +
                            "    uniform sampler2D u_alphaMask;                                                 \n" +
                            "#endif                                                                             \n" +
                            "uniform vec2 u_screenSize;                  \n" +
                            "#ifdef diffuseColorFlag                                                            \n" +
                            "    uniform vec4 u_diffuseColor;                                                   \n" +
                            "#endif                                                                             \n" +
                            "#ifdef reflectionColorFlag                                                         \n" +
                            "    uniform vec4 u_reflectionColor;                                                \n" +
                            "#endif                                                                             \n" +
                            "#ifdef specularColorFlag                                                           \n" +
                            "    uniform vec4 u_specularColor;                                                  \n" +
                            "#endif                                                                             \n" +
                            "uniform float u_opacity;                       \n" +
                            "#ifdef shininessFlag                                                               \n" +
                            "    uniform float u_shininess;                                                     \n" +
                            "#endif                                                                             \n" +
                            "uniform vec3 u_luminosity;                  \n" +
                            "uniform float u_contrast;                     \n" +
                            "uniform float u_saturation;                 \n" +
                            "varying vec3 v_lightColor;                                                         \n" +
                            "#ifdef reflectionTextureFlag                                               \n" +
                            "    varying vec2 v_sphereMap;                                              \n" +
                            "    varying float v_fresnel;                                               \n" +
                            "#endif                                                                     \n" +
                            "#ifdef diffuseTextureFlag                                                          \n" +
                            "    varying vec2 v_diffuseUV;                                                      \n" +
                            "#endif                                                                             \n" +
                            "#ifdef specularTextureFlag                                                         \n" +
                            "    varying vec2 v_specularUV;                                                     \n" +
                            "#endif                                                                             \n" +
                            "#ifdef ambientTextureFlag                                                          \n" +
                            "    varying vec2 v_ambientUV;                                                      \n" +
                            "#endif                                                                             \n" +
                            "#ifdef alphaMaskFlag                                                               \n" +
                            "    varying vec2 v_alphaMaskUV;                                                    \n" +
                            "#endif                                                                             \n" +
                            "void main() {                                                              \n" +
                            "    vec4 finalColor = vec4(0.0);                                           \n" +
                            "    #ifdef diffuseTextureFlag                                              \n" +
                            "        vec4 diffuseTexture = texture2D(u_diffuseTexture, v_diffuseUV);    \n" +
                            "        #if defined(HBMModelFlag) || !defined(diffuseColorFlag)            \n" +
                            "            finalColor = diffuseTexture;                                   \n" +
                            "        #else                                                              \n" +
                            "            finalColor = diffuseTexture*u_diffuseColor;                    \n" +
                            "        #endif                                                             \n" +
                            "    #elif defined(diffuseColorFlag)                                        \n" +
                            "        finalColor = u_diffuseColor;                                       \n" +
                            "        #if defined(HBMModelFlag) && (defined(specularColorFlag) && !defined(specularTextureFlag))\n" +
                            "            finalColor.xyz += u_specularColor.xyz;                         \n" +
                            "            finalColor.xyz /= 2.0;                                         \n" +
                            "        #endif                                                             \n" +
                            "    #endif                                                                 \n" +
                            "    finalColor.w *= u_opacity;                                             \n" +
                            "    finalColor.xyz *= v_lightColor;                                        \n" +
                            "    vec3 LumCoeff = vec3(0.2125, 0.7154, 0.0721);                          \n" +
                            "    vec3 AvgLumin = vec3(0.5, 0.5, 0.5);                                   \n" +
                            "    vec3 intensity = vec3(dot(finalColor.rgb, LumCoeff));                  \n" +
                            "    vec3 satColor = mix(intensity, finalColor.rgb, u_saturation);          \n" +
                            "    finalColor.rgb = mix(AvgLumin, satColor, u_contrast);                  \n" +
                            "    finalColor.rgb += u_luminosity;                                        \n" +
                            "    #ifdef reflectionTextureFlag                                           \n" +
                            "        #ifdef specularTextureFlag                                         \n" +
                            "            vec4 specularTexture;                                          \n" +
                            "            specularTexture = texture2D(u_specularTexture, v_specularUV);  \n" +
                            "        #endif                                                             \n" +
                            "        vec2 screenPos = 2.0 * gl_FragCoord.xy / u_screenSize - 1.0; //px in [ -1; 1] screen space\n" +
                            "        vec2 reflUV = vec2(screenPos.x, -screenPos.y) + v_sphereMap * 0.5; \n" +
                            "        vec4 reflection = texture2D(u_reflectionTexture, 0.5 + reflUV * 0.33);\n" +
                            "        #ifdef reflectionColorFlag                                         \n" +
                            "            reflection.xyz *= u_reflectionColor.xyz;                       \n" +
                            "        #endif                                                             \n" +
                            "        #ifdef specularTextureFlag                                         \n" +
                            "            reflection *= specularTexture;                                 \n" +
                            "        #endif                                                             \n" +
                            "        #ifdef HBMModelFlag                                                \n" +
                            "            #if defined(specularColorFlag) && !defined(specularTextureFlag)\n" +
                            "                reflection.xyz *= u_specularColor.xyz;                     \n" +
                            "            #endif                                                         \n" +
                            "            #ifdef shininessFlag                                           \n" +
                            "                finalColor.xyz += reflection.xyz*v_fresnel*u_shininess;    \n" +
                            "            #else                                                          \n" +
                            "                finalColor.xyz += reflection.xyz*v_fresnel;                \n" +
                            "            #endif                                                         \n" +
                            "        #else                                                              \n" +
                            "            reflection.w = reflection.y;                                   \n" +
                            "            finalColor += reflection*(1.0- v_fresnel);                     \n" +
                            "        #endif                                                             \n" +
                            "    #endif                                                                 \n" +
                            "    #ifdef ambientTextureFlag                                              \n" +
                            "        finalColor.xyz *= texture2D(u_ambientTexture, v_ambientUV).xyz;    \n" +
                            "    #endif                                                                 \n" +
                            "    #ifdef alphaMaskFlag                                                   \n" +
                            "        finalColor.w = texture2D(u_alphaMask,v_alphaMaskUV).w;             \n" +
                            "    #endif                                                                 \n" +
                            "    #ifndef blendedFlag                                                    \n" +
                            "        finalColor.w = 1.0;                                                \n" +
                            "    #endif                                                                 \n" +
                            "    #ifdef alphaTestFlag                                                   \n" +
                            "        if (finalColor.w < 0.5)                                            \n" +
                            "            discard;                                                       \n" +
                            "    #endif                                                                 \n" +
                            "    gl_FragColor = finalColor;                                             \n" +
                            "}                                                                          \n"
                    )
            );
            // MEDIUM is paired with LightColorVertexShader. It keeps LOW's base colour and
            // adjustment but rebuilds the normal per pixel, so reflections follow normal maps, and
            // it uses v_lightColor.a as the reflection weight instead of v_fresnel. With
            // tangentFlag, T is v_tangent minus its v_normal component and B = N x T. A map texel
            // in 0..1 is remapped by * 2 - 1 into that frame. bumpTextureFlag builds a second
            // frame around the perturbed normal for the second map. Without tangentFlag, a
            // normal-map texel is used directly as the normal. sphereMap is the negated projection
            // of the normal onto camera right and up.
            this.shadersByQuality.put(ShaderQuality.MEDIUM,
                    new ShaderConfig(ShaderQuality.MEDIUM,
                            LightColorVertexShader.vertexSource,
                            "#ifdef GL_ES                                                                       \n" +
                            "    precision highp float;                                                         \n" +
                            "#endif                                                                             \n" +
                            "#ifdef diffuseTextureFlag                                                          \n" +
                            "    uniform sampler2D u_diffuseTexture;                                            \n" +
                            "#endif                                                                             \n" +
                            "#ifdef specularTextureFlag                                                         \n" +
                            "    uniform sampler2D u_specularTexture;                                           \n" +
                            "#endif                                                                             \n" +
                            "#ifdef ambientTextureFlag                                                          \n" +
                            "    uniform sampler2D u_ambientTexture;                                            \n" +
                            "#endif                                                                             \n" +
                            "#ifdef reflectionTextureFlag                                                       \n" +
                            "    uniform sampler2D u_reflectionTexture;                                         \n" +
                            "#endif                                                                             \n" +
                            "#ifdef normalTextureFlag                                                           \n" +
                            "    uniform sampler2D u_normalTexture;                                             \n" +
                            "#endif                                                                             \n" +
                            "#ifdef bumpTextureFlag                                                     \n" +
                            "    uniform sampler2D u_secondNormalTexture;                               \n" +
                            "#endif                                                                     \n" +
                            "#ifdef alphaMaskFlag                                                               \n" +
                            "    uniform sampler2D u_alphaMask;                                                 \n" +
                            "#endif                                                                             \n" +
                            "uniform vec3 u_cameraUp;                      \n" +
                            "uniform vec4 u_cameraPosition;          \n" +
                            "uniform vec3 u_cameraRight;                \n" +
                            "uniform vec2 u_screenSize;                  \n" +
                            "#ifdef diffuseColorFlag                                                            \n" +
                            "    uniform vec4 u_diffuseColor;                                                   \n" +
                            "#endif                                                                             \n" +
                            "#ifdef specularColorFlag                                                           \n" +
                            "    uniform vec4 u_specularColor;                                                  \n" +
                            "#endif                                                                             \n" +
                            "#ifdef shininessFlag                                                               \n" +
                            "    uniform float u_shininess;                                                     \n" +
                            "#endif                                                                             \n" +
                            "#ifdef reflectionColorFlag                                                         \n" +
                            "    uniform vec4 u_reflectionColor;                                                \n" +
                            "#endif                                                                             \n" +
                            "uniform float u_opacity;                       \n" +
                            "uniform vec3 u_luminosity;                  \n" +
                            "uniform float u_contrast;                     \n" +
                            "uniform float u_saturation;                 \n" +
                            "varying vec3 v_position;                      \n" +
                            "varying vec3 v_normal;                          \n" +
                            "#ifdef tangentFlag                                                                 \n" +
                            "    varying vec3 v_tangent;                                                        \n" +
                            "#endif                                                                             \n" +
                            "varying vec4 v_lightColor;                                                 \n" +
                            "#ifdef diffuseTextureFlag                                                          \n" +
                            "    varying vec2 v_diffuseUV;                                                      \n" +
                            "#endif                                                                             \n" +
                            "#ifdef specularTextureFlag                                                         \n" +
                            "    varying vec2 v_specularUV;                                                     \n" +
                            "#endif                                                                             \n" +
                            "#ifdef normalTextureFlag                                                           \n" +
                            "    varying vec2 v_normalUV;                                                       \n" +
                            "#endif                                                                             \n" +
                            "#ifdef bumpTextureFlag                                                     \n" +
                            "    varying vec2 v_secondNormalUV;                                                 \n" +
                            "#endif                                                                             \n" +
                            "#ifdef ambientTextureFlag                                                          \n" +
                            "    varying vec2 v_ambientUV;                                                      \n" +
                            "#endif                                                                             \n" +
                            "#ifdef alphaMaskFlag                                                               \n" +
                            "    varying vec2 v_alphaMaskUV;                                                    \n" +
                            "#endif                                                                             \n" +
                            "void main()                                                                \n" +
                            "{                                                                          \n" +
                            "    vec3 camDir = normalize(u_cameraPosition.xyz - v_position);            \n" +
                            "    vec4 finalColor = vec4(0.0);                                           \n" +
                            "    #ifdef diffuseTextureFlag                                              \n" +
                            "        vec4 diffuseTexture = texture2D(u_diffuseTexture, v_diffuseUV);    \n" +
                            "        #if defined(HBMModelFlag) || !defined(diffuseColorFlag)            \n" +
                            "            finalColor = diffuseTexture;                                   \n" +
                            "        #else                                                              \n" +
                            "            finalColor = diffuseTexture*u_diffuseColor;                    \n" +
                            "        #endif                                                             \n" +
                            "    #elif defined(diffuseColorFlag)                                        \n" +
                            "        finalColor = u_diffuseColor;                                       \n" +
                            "        #if defined(HBMModelFlag) && (defined(specularColorFlag) && !defined(specularTextureFlag))\n" +
                            "            finalColor.xyz += u_specularColor.xyz;                         \n" +
                            "            finalColor.xyz /= 2.0;                                         \n" +
                            "        #endif                                                             \n" +
                            "    #endif                                                                 \n" +
                            "    finalColor.w *= u_opacity;                                             \n" +
                            "    finalColor.xyz *= v_lightColor.rgb;                                    \n" +
                            "    #if defined(tangentFlag)                                                                                           \n" +
                            "            vec3 T = normalize(v_tangent - dot(v_tangent, v_normal) * v_normal);                                       \n" +
                            "            vec3 B = cross(v_normal, T);                                                                               \n" +
                            "            mat3 tsb = mat3(T, B, normalize(v_normal));                                                                \n" +
                            "           #ifdef normalTextureFlag // use normalmap                                                                   \n" +
                            "               vec3 texN = normalize(texture2D(u_normalTexture, v_normalUV).xyz * 2.0 - 1.0);                          \n" +
                            "               vec3 normal = tsb * texN; //put back the pixel/normal in 3d pixel space                                 \n" +
                            "               #ifdef bumpTextureFlag                                                                                  \n" +
                            "                       vec3 newBiTan = normalize(cross(normal, v_tangent));                                            \n" +
                            "                       vec3 newTan = normalize(cross(newBiTan, normal));                                               \n" +
                            "                       tsb = mat3(newTan, -newBiTan, normal);                                                          \n" +
                            "                       texN = normalize(texture2D(u_secondNormalTexture, v_secondNormalUV).xyz * 2.0 - 1.0);           \n" +
                            "                       normal = tsb * texN;                                                                            \n" +
                            "               #endif                                                                                                  \n" +
                            "           #elif defined(bumpTextureFlag)                                                                              \n" +
                            "               vec3 texN = normalize(texture2D(u_secondNormalTexture, v_secondNormalUV).xyz * 2.0 - 1.0);              \n" +
                            "               vec3 normal = tsb * texN; //put back the pixel/normal in 3d pixel space                                 \n" +
                            "           #else                                                                                                       \n" +
                            "               vec3 normal = normalize(v_normal);                                                                      \n" +
                            "           #endif                                                                                                      \n" +
                            "    #elif defined(normalTextureFlag)                                       \n" +
                            "        vec3 normal = normalize(texture2D(u_normalTexture, v_normalUV).xyz * 2.0 - 1.0).xyz;\n" +
                            "    #else                                                                  \n" +
                            "        vec3 normal = normalize(v_normal); //interpolated, so normalized is preferable\n" +
                            "    #endif                                                                 \n" +
                            "    vec3 LumCoeff = vec3(0.2125, 0.7154, 0.0721);                          \n" +
                            "    vec3 AvgLumin = vec3(0.5, 0.5, 0.5);                                   \n" +
                            "    vec3 intensity = vec3(dot(finalColor.rgb, LumCoeff));                  \n" +
                            "    vec3 satColor = mix(intensity, finalColor.rgb, u_saturation);          \n" +
                            "    finalColor.rgb = mix(AvgLumin, satColor, u_contrast);                  \n" +
                            "    finalColor.rgb += u_luminosity;                                        \n" +
                            "    #ifdef reflectionTextureFlag                                           \n" +
                            "        #ifdef specularTextureFlag                                         \n" +
                            "            vec4 specularTexture;                                          \n" +
                            "            specularTexture = texture2D(u_specularTexture, v_specularUV);  \n" +
                            "        #endif                                                             \n" +
                            "        vec2 sphereMap = -vec2(dot(u_cameraRight, normal), dot(u_cameraUp, normal));//normal in screen space\n" +
                            "        vec2 screenPos = 2.0 * gl_FragCoord.xy / u_screenSize - 1.0; //px in [ -1; 1] screen space\n" +
                            "        vec2 reflUV = vec2(screenPos.x, -screenPos.y) + sphereMap * 0.5;   \n" +
                            "        vec4 reflection = texture2D(u_reflectionTexture, 0.5 + reflUV * 0.33);\n" +
                            "        #ifdef reflectionColorFlag                                         \n" +
                            "            reflection.xyz *= u_reflectionColor.xyz; //does not affect alpha (xyz)\n" +
                            "        #endif                                                             \n" +
                            "        #ifdef specularTextureFlag                                         \n" +
                            "            reflection *= specularTexture; //mask of the specular          \n" +
                            "        #endif                                                             \n" +
                            "        #ifdef HBMModelFlag                                                \n" +
                            "            #if defined(specularColorFlag) && !defined(specularTextureFlag)\n" +
                            "                reflection.xyz *= u_specularColor.xyz;                     \n" +
                            "            #endif                                                         \n" +
                            "            #ifdef shininessFlag                                           \n" +
                            "                finalColor.xyz += reflection.xyz * v_lightColor.a *u_shininess;\n" +
                            "            #else                                                          \n" +
                            "                finalColor.xyz += reflection.xyz * v_lightColor.a ;        \n" +
                            "            #endif                                                         \n" +
                            "        #else                                                              \n" +
                            "            reflection.w = (reflection.x + reflection.y + reflection.z)*0.33;//compute the opacity from the color mean\n" +
                            "            finalColor += reflection*(1.0 - v_lightColor.a);               \n" +
                            "        #endif                                                             \n" +
                            "    #endif                                                                 \n" +
                            "    #ifdef ambientTextureFlag                                              \n" +
                            "        finalColor.xyz *= texture2D(u_ambientTexture, v_ambientUV).xyz;    \n" +
                            "    #endif                                                                 \n" +
                            "    #ifdef alphaMaskFlag                                                   \n" +
                            "        finalColor.w = texture2D(u_alphaMask, v_alphaMaskUV).w;            \n" +
                            "    #endif                                                                 \n" +
                            "    #ifndef blendedFlag                                                    \n" +
                            "        finalColor.w = 1.0;                                                \n" +
                            "    #endif                                                                 \n" +
                            "    #ifdef alphaTestFlag                                                   \n" +
                            "        if (finalColor.w < 0.5)                                            \n" +
                            "            discard;                                                       \n" +
                            "    #endif                                                                 \n" +
                            "    gl_FragColor = finalColor;                                             \n" +
                            "}                                                                          \n"
                    )
            );
            // HIGH is paired with BasicVertexShader and lights each pixel itself. light = (dot(N,
            // -u_light_direction) + 2.5) * 0.25, so for unit vectors a normal facing the light
            // gives 0.875 and one facing away gives 0.375, never black. Emissive colour is added
            // and the sum clamped to 0..1. fresnel is max(0, dot(camDir, N)), scaled by 1 -
            // u_shininess for non-HBM materials with shininessFlag. Unlike LOW and MEDIUM, the
            // alpha test runs before alpha is forced to 1 and compares with u_alphaTest using <=.
            // So an unblended material with alphaMaskFlag can still be cut out by its mask.
            this.shadersByQuality.put(ShaderQuality.HIGH,
                    new ShaderConfig(ShaderQuality.HIGH,
                            BasicVertexShader.vertexSource,
                            "#ifdef GL_ES                                                                       \n" +
                            "    precision highp float;                                                         \n" +
                            "#endif                                                                             \n" +
                            "#ifdef diffuseTextureFlag                                                          \n" +
                            "    uniform sampler2D u_diffuseTexture;                                            \n" +
                            "#endif                                                                             \n" +
                            "#ifdef specularTextureFlag                                                         \n" +
                            "    uniform sampler2D u_specularTexture;                                           \n" +
                            "#endif                                                                             \n" +
                            "#ifdef ambientTextureFlag                                                          \n" +
                            "    uniform sampler2D u_ambientTexture;                                            \n" +
                            "#endif                                                                             \n" +
                            "#ifdef reflectionTextureFlag                                                       \n" +
                            "    uniform sampler2D u_reflectionTexture;                                         \n" +
                            "#endif                                                                             \n" +
                            "#ifdef normalTextureFlag                                                           \n" +
                            "    uniform sampler2D u_normalTexture;                                             \n" +
                            "#endif                                                                             \n" +
                            "#ifdef bumpTextureFlag                                                     \n" +
                            "    uniform sampler2D u_secondNormalTexture;                               \n" +
                            "#endif                                                                     \n" +
                            "#ifdef alphaMaskFlag                                                               \n" +
                            "    uniform sampler2D u_alphaMask;                                                 \n" +
                            "#endif                                                                             \n" +
                            "uniform vec4 u_cameraPosition;          \n" +
                            "uniform vec3 u_cameraDirection;        \n" +
                            "uniform vec3 u_cameraRight;                \n" +
                            "uniform vec3 u_cameraUp;                      \n" +
                            "uniform vec2 u_screenSize;                  \n" +
                            "#ifdef diffuseColorFlag                                                            \n" +
                            "    uniform vec4 u_diffuseColor;                                                   \n" +
                            "#endif                                                                             \n" +
                            "#ifdef emissiveColorFlag                                                           \n" +
                            "    uniform vec4 u_emissiveColor;                                                  \n" +
                            "#endif                                                                             \n" +
                            "#ifdef reflectionColorFlag                                                         \n" +
                            "    uniform vec4 u_reflectionColor;                                                \n" +
                            "#endif                                                                             \n" +
                            "#ifdef specularColorFlag                                                           \n" +
                            "    uniform vec4 u_specularColor;                                                  \n" +
                            "#endif                                                                             \n" +
                            "#ifdef shininessFlag                                                               \n" +
                            "    uniform float u_shininess;                                                     \n" +
                            "#endif                                                                             \n" +
                            "#ifdef alphaTestFlag                                                               \n" +
                            "    uniform float u_alphaTest;                                                     \n" +
                            "#endif                                                                             \n" +
                            "uniform float u_opacity;                       \n" +
                            "uniform vec3 u_luminosity;                  \n" +
                            "uniform float u_contrast;                     \n" +
                            "uniform float u_saturation;                 \n" +
                            "uniform vec3 u_light_direction;         \n" +
                            "varying vec3 v_position;                      \n" +
                            "varying vec3 v_normal;                          \n" +
                            "#ifdef tangentFlag                                                                 \n" +
                            "    varying vec3 v_tangent;                                                        \n" +
                            "#endif                                                                             \n" +
                            "#ifdef diffuseTextureFlag                                                          \n" +
                            "    varying vec2 v_diffuseUV;                                                      \n" +
                            "#endif                                                                             \n" +
                            "#ifdef specularTextureFlag                                                         \n" +
                            "    varying vec2 v_specularUV;                                                     \n" +
                            "#endif                                                                             \n" +
                            "#ifdef normalTextureFlag                                                           \n" +
                            "    varying vec2 v_normalUV;                                                       \n" +
                            "#endif                                                                             \n" +
                            "#ifdef bumpTextureFlag                                                     \n" +
                            "    varying vec2 v_secondNormalUV;                                                 \n" +
                            "#endif                                                                             \n" +
                            "#ifdef ambientTextureFlag                                                          \n" +
                            "    varying vec2 v_ambientUV;                                                      \n" +
                            "#endif                                                                             \n" +
                            "#ifdef alphaMaskFlag                                                               \n" +
                            "    varying vec2 v_alphaMaskUV;                                                    \n" +
                            "#endif                                                                             \n" +
                            "                                                                                                                       \n" +
                            "void main() {                                                                                                          \n" +
                            "    // camdir ((pixel to cam vector))                                                                                  \n" +
                            "    vec3 camDir = normalize(u_cameraPosition.xyz - v_position);                                                        \n" +
                            "                                                                                                                       \n" +
                            "    vec4 finalColor = vec4(1.0);                                                                                       \n" +
                            "    // diffuse                                                                                                         \n" +
                            "    #ifdef diffuseTextureFlag                                                                                          \n" +
                            "        vec4 diffuseTexture;                                                                                           \n" +
                            "        diffuseTexture = texture2D(u_diffuseTexture, v_diffuseUV);                                                     \n" +
                            "        #if defined(HBMModelFlag) || !defined(diffuseColorFlag)                                                        \n" +
                            "            finalColor = diffuseTexture;                                                                               \n" +
                            "        #else                                                                                                          \n" +
                            "            finalColor = diffuseTexture*u_diffuseColor;                                                                \n" +
                            "        #endif                                                                                                         \n" +
                            "    #elif defined(diffuseColorFlag)                                                                                    \n" +
                            "        finalColor = u_diffuseColor;                                                                                   \n" +
                            "            #if defined(HBMModelFlag) && (defined(specularColorFlag) && !defined(specularTextureFlag))                 \n" +
                            "                finalColor.xyz += u_specularColor.xyz;                                                                 \n" +
                            "                finalColor.xyz /= 2.0;                                                                                 \n" +
                            "            #endif                                                                                                     \n" +
                            "    #endif                                                                                                             \n" +
                            "                                                                                                                       \n" +
                            "    // opacity                                                                                                         \n" +
                            "    #ifdef blendedFlag                                                                                                 \n" +
                            "        finalColor.w *= u_opacity;                                                                                     \n" +
                            "    #else                                                                                                              \n" +
                            "        finalColor.w = 1.0;                                                                                            \n" +
                            "    #endif                                                                                                             \n" +
                            "                                                                                                                       \n" +
                            "    // normals                                                                                                         \n" +
                            "    #if defined(tangentFlag)                                                                                           \n" +
                            "            vec3 T = normalize(v_tangent - dot(v_tangent, v_normal) * v_normal);                                       \n" +
                            "            vec3 B = cross(v_normal, T);                                                                               \n" +
                            "            mat3 tsb = mat3(T, B, normalize(v_normal));                                                                \n" +
                            "           #ifdef normalTextureFlag // use normalmap                                                                   \n" +
                            "               vec3 texN = normalize(texture2D(u_normalTexture, v_normalUV).xyz * 2.0 - 1.0);                          \n" +
                            "               vec3 normal = tsb * texN; //put back the pixel/normal in 3d pixel space                                 \n" +
                            "               #ifdef bumpTextureFlag                                                                                  \n" +
                            "                       vec3 newBiTan = normalize(cross(normal, v_tangent));                                            \n" +
                            "                       vec3 newTan = normalize(cross(newBiTan, normal));                                               \n" +
                            "                       tsb = mat3(newTan, -newBiTan, normal);                                                          \n" +
                            "                       texN = normalize(texture2D(u_secondNormalTexture, v_secondNormalUV).xyz * 2.0 - 1.0);           \n" +
                            "                       normal = tsb * texN;                                                                            \n" +
                            "               #endif                                                                                                  \n" +
                            "           #elif defined(bumpTextureFlag)                                                                              \n" +
                            "               vec3 texN = normalize(texture2D(u_secondNormalTexture, v_secondNormalUV).xyz * 2.0 - 1.0);              \n" +
                            "               vec3 normal = tsb * texN; //put back the pixel/normal in 3d pixel space                                 \n" +
                            "           #else                                                                                                       \n" +
                            "               vec3 normal = normalize(v_normal);                                                                      \n" +
                            "           #endif                                                                                                      \n" +
                            "    #elif defined(normalTextureFlag)                                                                                   \n" +
                            "        vec3 normal = normalize(texture2D(u_normalTexture,v_normalUV).xyz * 2.0 - 1.0).xyz;                            \n" +
                            "    #else                                                                                                              \n" +
                            "        vec3 normal = normalize(v_normal); //interpolated, so normalized is preferable                                 \n" +
                            "    #endif                                                                                                             \n" +
                            "                                                                                                                       \n" +
                            "    // specular                                                                                                        \n" +
                            "    #ifdef specularTextureFlag                                                                                         \n" +
                            "        vec4 specularTexture;                                                                                          \n" +
                            "        specularTexture = texture2D(u_specularTexture,v_specularUV);                                                   \n" +
                            "    #endif                                                                                                             \n" +
                            "                                                                                                                       \n" +
                            "    float light = (dot(normal, vec3(-u_light_direction.x, -u_light_direction.y, -u_light_direction.z)) + 2.5)*0.25;    \n" +
                            "    vec3 lightColor = vec3(light, light, light); //\"color\" of the light                                              \n" +
                            "    #ifdef emissiveColorFlag                                                                                           \n" +
                            "        lightColor += u_emissiveColor.xyz; //we add emissive                                                           \n" +
                            "    #endif                                                                                                             \n" +
                            "                                                                                                                       \n" +
                            "    finalColor.rgb *= clamp(lightColor, 0.0, 1.0);//clamp : avoid saturation which would turn texture not visible      \n" +
                            "                                                                                                                       \n" +
                            "    //luminosity and contrast                                                                                          \n" +
                            "    vec3 LumCoeff = vec3(0.2125, 0.7154, 0.0721);                                                                      \n" +
                            "    vec3 AvgLumin = vec3(0.5, 0.5, 0.5);                                                                               \n" +
                            "                                                                                                                       \n" +
                            "    vec3 intensity = vec3(dot(finalColor.rgb, LumCoeff));                                                              \n" +
                            "    // could substitute a uniform for this 1. and have variable saturation                                             \n" +
                            "    vec3 satColor = mix(intensity, finalColor.rgb, u_saturation);                                                      \n" +
                            "    finalColor.rgb = mix(AvgLumin, satColor, u_contrast);                                                              \n" +
                            "                                                                                                                       \n" +
                            "    // Apply brightness.                                                                                               \n" +
                            "    finalColor.rgb += u_luminosity;                                                                                    \n" +
                            "                                                                                                                       \n" +
                            "                                                                                                                       \n" +
                            "    // fake reflection/specular                                                                                        \n" +
                            "    #ifdef reflectionTextureFlag                                                                                       \n" +
                            "                                                                                                                       \n" +
                            "        // fresnel                                                                                                     \n" +
                            "        float fresnel = max(0.0, dot(camDir, normal)); //\"clamp\" 0 - 1 more efficient                                \n" +
                            "                                                                                                                       \n" +
                            "        #if !defined(HBMModelFlag) && defined(shininessFlag)                                                           \n" +
                            "            // use shininess to control fresnel                                                                        \n" +
                            "            fresnel *= (1.0 - u_shininess);                                                                            \n" +
                            "        #endif                                                                                                         \n" +
                            "                                                                                                                       \n" +
                            "        // fake reflection texture lookup                                                                              \n" +
                            "        vec2 sphereMap = -vec2(dot(u_cameraRight, normal), dot(u_cameraUp, normal));//normal in screen space           \n" +
                            "        vec2 screenPos = 2.0 * gl_FragCoord.xy / u_screenSize - 1.0; //px in [ -1; 1] screen space                     \n" +
                            "        vec2 reflUV = vec2(screenPos.x, -screenPos.y) + sphereMap * 0.5;                                               \n" +
                            "        vec4 reflection = texture2D(u_reflectionTexture, 0.5 + reflUV * 0.33);                                         \n" +
                            "        //0.33 : 0.5 of relfUV, if the screenpos is divide by 2 too, as the sphere map                                 \n" +
                            "                                                                                                                       \n" +
                            "        // reflectionColor                                                                                             \n" +
                            "        #ifdef reflectionColorFlag                                                                                     \n" +
                            "            reflection.xyz *= u_reflectionColor.xyz; //does not affect alpha (xyz)                                     \n" +
                            "        #endif                                                                                                         \n" +
                            "                                                                                                                       \n" +
                            "        // use specular texture as mask                                                                                \n" +
                            "        #ifdef specularTextureFlag                                                                                     \n" +
                            "            reflection *= specularTexture; //mask of the specular                                                      \n" +
                            "        #endif                                                                                                         \n" +
                            "                                                                                                                       \n" +
                            "        #ifdef HBMModelFlag                                                                                            \n" +
                            "            #if defined(specularColorFlag) && !defined(specularTextureFlag)                                            \n" +
                            "                reflection.xyz *= u_specularColor.xyz;                                                                 \n" +
                            "            #endif                                                                                                     \n" +
                            "            // Removed reflection on alpha, because Home by me use opacity as mask sometimes and                       \n" +
                            "            // there is nothing to know it from the model                                                              \n" +
                            "            #ifdef shininessFlag                                                                                       \n" +
                            "                finalColor.xyz += reflection.xyz*fresnel*u_shininess;                                                  \n" +
                            "            #else                                                                                                      \n" +
                            "                finalColor.xyz += reflection.xyz*fresnel;                                                              \n" +
                            "            #endif                                                                                                     \n" +
                            "        #else                                                                                                          \n" +
                            "            //allow that reflection block transparency. (intense reflection doesn't allow to see through)              \n" +
                            "            reflection.w = (reflection.x + reflection.y + reflection.z)*0.33;//compute the opacity from the color mean \n" +
                            "            finalColor += reflection*(1.0 - fresnel);                                                                  \n" +
                            "        #endif                                                                                                         \n" +
                            "    #endif                                                                                                             \n" +
                            "                                                                                                                       \n" +
                            "    // AO                                                                                                              \n" +
                            "    #ifdef ambientTextureFlag                                                                                          \n" +
                            "        finalColor.xyz *= texture2D(u_ambientTexture, v_ambientUV).xyz;                                                \n" +
                            "    #endif                                                                                                             \n" +
                            "                                                                                                                       \n" +
                            "                                                                                                                       \n" +
                            "    #ifdef alphaMaskFlag                                                                                               \n" +
                            "        finalColor.w = texture2D(u_alphaMask,v_alphaMaskUV).w;                                                         \n" +
                            "    #endif                                                                                                             \n" +
                            "                                                                                                                       \n" +
                            "    // alpha test                                                                                                      \n" +
                            "    #ifdef alphaTestFlag                                                                                               \n" +
                            "        if (finalColor.w <= u_alphaTest)                                                                               \n" +
                            "            discard;                                                                                                   \n" +
                            "    #endif                                                                                                             \n" +
                            "    #ifndef blendedFlag                                                                                                \n" +
                            "        finalColor.w = 1.0;                                                                                            \n" +
                            "    #endif                                                                                                             \n" +
                            "                                                                                                                       \n" +
                            "    // finish                                                                                                          \n" +
                            "    gl_FragColor = clamp(finalColor, 0.0, 1.0);// clamp, in case driver doesn't do it.                                 \n" +
                            "}"
                    )
            );
            // Ends the default branch and the switch; every path has now assigned shadersByQuality
            // exactly once.
            break;
        }
    }

    /**
     * Returns the physically based fragment shader that variant 2 pairs with buildVertexShader at
     * every quality. GLSL needs functions defined before use, so the concatenation order matters:
     * material getters, sRGB conversion and getNormalPBR come first, then light structs, BRDF and
     * lighting functions, then main. The ATLAS_TRANSFORM text is pasted five times, but its
     * #ifndef guard lets only the first copy compile. When a flag is missing: diffuse is opaque
     * black, emissive black and ambient white. Roughness and metallic default to 1 times their
     * optional uniform, read from the green and blue channels of one texture.
     */
    public static String buildFragmentShader() {
        // getTexPosition scales the atlas red channel by u_nbTextureAtlas, floors it and clamps to
        // 0..n-1. With 4 tiles, red 0.6 gives tile 2, and red 1.0 gives 4, clamped to 3.
        // getAtlasPosition adds tile * xy to fract(uv) * zw: tile 2 with transform (0.25, 0, 0.25,
        // 1) and uv (1.3, 0.5) gives (0.575, 0.5). srgb_to_linear maps 0.5 to about 0.214 and 0.02
        // to about 0.00155. Without tangentFlag, getNormalPBR builds its frame from world z. It
        // switches to world x once |N.z| reaches 0.999, so the cross product never collapses.
        final String frag =
                "#ifdef GL_ES                                                                       \n" +
                "    precision highp float;                                                         \n" +
                "#endif                                                                             \n" +
                "const float Pi = 3.14159265;                                                   \n" +
                "const float InvPi = 0.31830988618379067154;                                    \n" +
                "const float Phi = 2.39996322973;                                               \n" +
                "const float Gamma = 2.4;                                                       \n" +
                "const float InvGamma = 1.0 / Gamma;                                            \n" +
                "const float phi = Pi / 3.0;                                                    \n" +
                "const float theta1 = 5.0 * Pi / 3.0;                                           \n" +
                "const float theta2 = 3.0 * Pi / 4.0;                                           \n" +
                "const vec3 lightAngle1 = vec3(-sin(phi)*cos(theta1), cos(phi), -sin(phi)*sin(theta1));\n" +
                "const vec3 lightAngle2 = vec3(-sin(phi)*cos(theta2), cos(phi), -sin(phi)*sin(theta2));\n" +

                "#ifdef diffuseTextureFlag                                                          \n" +
                "    uniform sampler2D u_diffuseTexture;                                            \n" +
                "#endif                                                                             \n" +
                "#ifdef diffuseTextureFlag                                                          \n" +
                "    uniform vec4 u_diffuseUVAtlasTransform;                                        \n" +
                "#endif                                                                             \n" +
                "#ifdef metallicRoughnessTextureFlag                                                \n" +
                "    uniform sampler2D u_metallicRoughnessTexture;                                  \n" +
                "#endif                                                                             \n" +
                "#ifdef metallicRoughnessTextureFlag                                                          \n" +
                "    uniform vec4 u_metallicRoughnessUVAtlasTransform;                                        \n" +
                "#endif                                                                             \n" +
                "#ifdef ambientTextureFlag                                                          \n" +
                "    uniform sampler2D u_ambientTexture;                                            \n" +
                "#endif                                                                             \n" +
                "#ifdef normalTextureFlag                                                           \n" +
                "    uniform sampler2D u_normalTexture;                                             \n" +
                "#endif                                                                             \n" +
                "#ifdef normalTextureFlag                                                          \n" +
                "    uniform vec4 u_normalUVAtlasTransform;                                        \n" +
                "#endif                                                                             \n" +
                "#ifdef bumpTextureFlag                                                     \n" +
                "    uniform sampler2D u_secondNormalTexture;                               \n" +
                "#endif                                                                     \n" +
                "#ifdef emissiveTextureFlag                                                         \n" +
                "    uniform sampler2D u_emissiveTexture;                                           \n" +
                "#endif                                                                             \n" +
                "#ifdef emissiveTextureFlag                                                          \n" +
                "    uniform vec4 u_emissiveUVAtlasTransform;                                        \n" +
                "#endif                                                                             \n" +
                "#ifdef atlasTextureFlag                                                            \n" +
                "    uniform sampler2D u_atlasTexture;                                              \n" +
                "#endif                                                                             \n" +
                "#ifdef atlasTextureFlag                                                            \n" +
                "    uniform vec4 u_atlasUVTransform;                                               \n" +
                "#endif                                                                             \n" +
                TextureSampler.FALLOFF.texture.declaration +
                TextureSampler.FALLOFF.transform.declaration +

                "#ifdef alphaTestFlag                                                           \n" +
                "    uniform float u_alphaTest;                                                 \n" +
                "#endif                                                                         \n" +
                "#ifdef diffuseColorFlag                                                            \n" +
                "    uniform vec4 u_diffuseColor;                                                   \n" +
                "#endif                                                                             \n" +
                "#ifdef emissiveColorFlag                                                           \n" +
                "    uniform vec4 u_emissiveColor;                                                  \n" +
                "#endif                                                                             \n" +
                "#ifdef roughnessFlag                                                               \n" +
                "    uniform float u_roughness;                                                     \n" +
                "#endif                                                                             \n" +
                "#ifdef metallicFlag                                                               \n" +
                "    uniform float u_metallic;                                                     \n" +
                "#endif                                                                             \n" +
                "uniform vec4 u_cameraPosition;          \n" +
                "uniform vec3 u_cameraDirection;        \n" +
                "uniform vec3 u_cameraUp;                      \n" +
                "uniform vec3 u_luminosity;                  \n" +
                "uniform float u_contrast;                     \n" +
                "uniform float u_saturation;                 \n" +
                "uniform float u_isDoubleSided;                                                 \n" +
                "uniform float u_environmentCoeff;     \n" +
            PrecisionChunk.header +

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
            "#endif                                                                         \n" +
            "vec4 getDiffuse() {                                                                                            \n" +
            "    #if defined(diffuseTextureFlag) && defined(diffuseColorFlag)                                               \n" +
            "        vec4 diffuse = texture2D(                                                                              \n" +
            "            u_diffuseTexture,                                                                                  \n" +
            "            getAtlasPosition(v_diffuseUV, u_diffuseUVAtlasTransform, getTexPosition())                                           \n" +
            "        ) * u_diffuseColor;                                                                                    \n" +
            "    #elif defined(diffuseTextureFlag)                                                                          \n" +
            "        vec4 diffuse = texture2D(u_diffuseTexture, getAtlasPosition(v_diffuseUV, u_diffuseUVAtlasTransform, getTexPosition()));  \n" +
            "    #elif defined(diffuseColorFlag)                                                                            \n" +
            "        vec4 diffuse = u_diffuseColor;                                                                         \n" +
            "    #else                                                                                                      \n" +
            "        vec4 diffuse = vec4(vec3(0.), 1.);                                                                     \n" +
            "    #endif                                                                                                     \n" +
            "    return diffuse;                                                                                            \n" +
            "}                                                                                                              \n" +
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
            "#endif                                                                         \n" +
            "float getRoughness() {                                                                                         \n" +
            "    #ifdef metallicRoughnessTextureFlag                                                                        \n" +
            "        float roughness = texture2D(u_metallicRoughnessTexture, getAtlasPosition(v_metallicRoughnessUV, u_metallicRoughnessUVAtlasTransform, getTexPosition())).g;                      \n" +
            "    #else                                                                                                      \n" +
            "        float roughness = 1.0;                                                                                 \n" +
            "    #endif                                                                                                     \n" +
            "    #if defined(roughnessFlag)                                                                                 \n" +
            "        roughness *= u_roughness;                                                                              \n" +
            "    #endif                                                                                                     \n" +
            "    return roughness;                                                                                          \n" +
            "}                                                                                                              \n" +
            "float getMetallic() {                                                                                          \n" +
            "    #ifdef metallicRoughnessTextureFlag                                                                \n" +
            "        float metallic = texture2D(u_metallicRoughnessTexture, getAtlasPosition(v_metallicRoughnessUV, u_metallicRoughnessUVAtlasTransform, getTexPosition())).b;               \n" +
            "    #else                                                                                              \n" +
            "        float metallic = 1.0;                                                                          \n" +
            "    #endif                                                                                             \n" +
            "    #if defined(metallicFlag)                                                                          \n" +
            "        metallic *= u_metallic;                                                                        \n" +
            "    #endif                                                                                             \n" +
            "    return metallic;                                                                                   \n" +
            "}                                                                                                      \n" +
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
            "#endif                                                                         \n" +
            "vec3 getEmissive() {                                                                                           \n" +
            "    #if defined(emissiveTextureFlag) && defined(emissiveColorFlag)                                             \n" +
            "        vec3 emissive = texture2D(                                                                             \n" +
            "            u_emissiveTexture,                                                                                 \n" +
            "            getAtlasPosition(v_emissiveUV, u_emissiveUVAtlasTransform, getTexPosition())                                         \n" +
            "        ).rgb * u_emissiveColor.rgb;                                                                           \n" +
            "    #elif defined(emissiveTextureFlag)                                                                         \n" +
            "        vec3 emissive = texture2D(                                                                             \n" +
            "            u_emissiveTexture,                                                                                 \n" +
            "            getAtlasPosition(v_emissiveUV, u_emissiveUVAtlasTransform, getTexPosition())).rgb;                                   \n" +
            "     #elif defined(emissiveColorFlag)                                                                          \n" +
            "        vec3 emissive = u_emissiveColor.rgb;                                                                   \n" +
            "     #else                                                                                                     \n" +
            "        vec3 emissive = vec3(0.);                                                                              \n" +
            "     #endif                                                                                                    \n" +
            "     return emissive;                                                                                          \n" +
            "}                                                                                                              \n" +
            "vec3 getAmbient() {                                                                                            \n" +
            "#ifdef ambientTextureFlag                                                                                      \n" +
            "    return texture2D(u_ambientTexture, v_ambientUV).rgb;                                                       \n" +
            "#else                                                                                                          \n" +
            "    return vec3(1.0);                                                                                          \n" +
            "#endif                                                                                                         \n" +
            "}                                                                                                              \n" +

            TextureSampler.FALLOFF.getter.source +

            ShaderFunctions.SQUARE.define() +
            ShaderFunctions.ROTATE_VECTOR.define() +
            ShaderFunctions.POW_FIVE.define() +
            "float srgb_to_linear(float c) {                                                \n" +
            "    float lin = c <= 0.04045 ? c/12.92 : pow(((c+0.055)/1.055), 2.4);          \n" +
            "    return lin;                                                                \n" +
            "}                                                                              \n" +
            "vec3 srgb_to_linear(vec3 c) {                                                  \n" +
            "    return vec3(srgb_to_linear(c.x), srgb_to_linear(c.y), srgb_to_linear(c.z));\n" +
            "}                                                                              \n" +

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
            "#endif                                                                         \n" +
            "vec3 getNormalPBR() {                                                          \n" +
            "    vec3 normal;                                                               \n" +
            "    #if defined(normalTextureFlag)                                             \n" +
            "        #if defined(tangentFlag)                                               \n" +
            "            vec3 T = normalize(v_tangent - dot(v_tangent, v_normal) * v_normal);\n" +
            "            vec3 B = cross(v_normal, T);                                       \n" +
            "            mat3 tsb = mat3(T, B, normalize(v_normal));                        \n" +
            "            vec3 texN = normalize(texture2D(                                   \n" +
            "                u_normalTexture,                                               \n" +
            "                getAtlasPosition(v_normalUV, u_normalUVAtlasTransform, getTexPosition())         \n" +
            "            ).xyz * 2.0 - 1.0);                                                \n" +
            "            normal = tsb * texN;                                               \n" +
            "               #ifdef bumpTextureFlag                                          \n" +
            "                       vec3 newBiTan = normalize(cross(normal, v_tangent));    \n" +
            "                       vec3 newTan = normalize(cross(newBiTan, normal));       \n" +
            "                       tsb = mat3(newTan, -newBiTan, normal);                  \n" +
            "                       texN = normalize(texture2D(                             \n" +
            "                            u_secondNormalTexture,                             \n" +
            "                            v_secondNormalUV).xyz * 2.0 - 1.0);                \n" +
            "                       normal = tsb * texN;                                    \n" +
            "               #endif                                                          \n" +
            "        #else                                                                  \n" +
            "           vec3 up = abs(v_normal.z) < 0.999 ? vec3(0.0, 0.0, 1.0) : vec3(1.0, 0.0, 0.0);\n" +
            "           vec3 X  = normalize(cross(up, v_normal));                           \n" +
            "           vec3 Y  = normalize(cross(v_normal, X));                            \n" +
            "           mat3 tsb = mat3(X, -Y, normalize(v_normal));                        \n" +
            "           vec3 texN = normalize(texture2D(                                    \n" +
            "               u_normalTexture,                                                \n" +
            "               getAtlasPosition(v_normalUV, u_normalUVAtlasTransform, getTexPosition())          \n" +
            "           ).xyz * 2.0 - 1.0);                                                 \n" +
            "           normal = tsb * texN;                                                \n" +
            "               #ifdef bumpTextureFlag                                          \n" +
            "                       vec3 newBiTan = normalize(cross(normal, X));            \n" +
            "                       vec3 newTan = normalize(cross(newBiTan, normal));       \n" +
            "                       tsb = mat3(newTan, -newBiTan, normal);                  \n" +
            "                       texN = normalize(texture2D(                             \n" +
            "                           u_secondNormalTexture,                              \n" +
            "                           v_secondNormalUV).xyz * 2.0 - 1.0                   \n" +
            "                       );                                                      \n" +
            "                       normal = tsb * texN;                                    \n" +
            "               #endif                                                          \n" +
            "        #endif                                                                 \n" +
            "    #elif defined(bumpTextureFlag)                                             \n" +
            "        #if defined(tangentFlag)                                               \n" +
            "           vec3 T = normalize(v_tangent - dot(v_tangent, v_normal) * v_normal);\n" +
            "           vec3 B = cross(v_normal, T);                                        \n" +
            "           mat3 tsb = mat3(T, B, normalize(v_normal));                         \n" +
            "        #else                                                                  \n" +
            "           vec3 up = abs(v_normal.z) < 0.999 ? vec3(0.0, 0.0, 1.0) : vec3(1.0, 0.0, 0.0);\n" +
            "           vec3 X  = normalize(cross(up, v_normal));                           \n" +
            "           vec3 Y  = normalize(cross(v_normal, X));                            \n" +
            "           mat3 tsb = mat3(X, -Y, normalize(v_normal));                        \n" +
            "        #endif                                                                 \n" +
            "        vec3 texN = normalize(                                                 \n" +
            "           texture2D(u_secondNormalTexture, v_secondNormalUV).xyz * 2.0 - 1.0  \n" +
            "        );                                                                     \n" +
            "       normal = tsb * texN;                                                    \n" +
            "    #else                                                                      \n" +
            "        normal = v_normal;                                                     \n" +
            "    #endif                                                                     \n" +
            "    return normalize(normal);                                                  \n" +
            "}                                                                              \n" +
            IblLightingChunk.IBL_LIGHT_STRUCT.define() +
            "uniform " + IblLightingChunk.IBL_LIGHT_STRUCT.var("u_iblLight") + ";\n" +
            MaterialChunk.MATERIAL_INPUT.define() +
            MaterialChunk.FRAGMENT_DATA_INPUT.define() +
            MaterialChunk.LIGHT_CALCULATION_OUTPUT.define() +
            BrdfChunk.LINEARISE_ROUGH.define() +
            IblLightingChunk.PONCTUAL_LIGHT_STRUCT.define() +
            "uniform int u_nbPonctualLight;                                                 \n" +
            "uniform " + IblLightingChunk.PONCTUAL_LIGHT_STRUCT.var("u_ponctualLight[5]") + ";\n" +
            IblLightingChunk.DIRECTIONAL_LIGHT_STRUCT.define() +
            "uniform int u_nbDirectionalLight;                                              \n" +
            "uniform " + IblLightingChunk.DIRECTIONAL_LIGHT_STRUCT.var("u_directionalLight[5]") + ";\n" +
            AdapterHelpers.buildIfDefinedBlock(
                    "SHADER_VERSION_21",
                    BrdfChunk.FRESNEL_SCHLICK.define() +
                    BrdfChunk.GGX_ISOTROPIC_DISTRIB.define() +
                    BrdfChunk.SMITH_SCHLICK_GGX.define() +
                    NewLightingShader.PONCTUAL_LIGHTING.define() +
                    NewLightingShader.DIRECTIONAL_LIGHTING.define() +
                    NewLightingShader.NEW_IBL_LIGHTING.define(),
                    BrdfChunk.OLD_FRESNEL_SCHLICK.define() +
                    BrdfChunk.GTR2_ANISOTROPIC_DISTRIB.define() +
                    BrdfChunk.SMITH_GGX_GEOMETRY_TERM.define() +
                    LightingShader.PONCTUAL_LIGHTING.define() +
                    LightingShader.DIRECTIONAL_LIGHTING.define() +
                    LightingShader.IBL_LIGHTING.define()
            ) +
            "void main() {                                                                  \n" +
            "   " + MaterialChunk.FRAGMENT_DATA_INPUT.var("pos") + ";\n" +
            "    pos.V          = normalize(u_cameraPosition.xyz - v_position);            \n" +
            "    float tr        = clamp(1.0 - u_isDoubleSided + float(gl_FrontFacing), 0., 1.); \n" +
            "    pos.N          = (2.0 * tr - 1.0) * getNormalPBR();                       \n" +
                "#ifdef tangentFlag                                                             \n" +
            "    pos.Y          = normalize(cross(pos.N, v_tangent));                          \n" +
            "    pos.X          = normalize(cross(pos.Y, pos.N));                                  \n" +
                "#else                                                                          \n" +
            "    vec3 up         = abs(pos.N.z) < 0.999 ? vec3(0.0, 0.0, 1.0) : vec3(1.0, 0.0, 0.0);\n" +
            "    pos.X          = normalize(cross(up, pos.N));                                 \n" +
            "    pos.Y          = normalize(cross(pos.N, pos.X));                                  \n" +
                "#endif                                                                         \n" +
            MaterialChunk.MATERIAL_INPUT.var("material") + ";\n" +
            "    material.roughness  = getRoughness();                                         \n" +
            "    material.metalness  = getMetallic();                                          \n" +
            "    material.albedo     = getDiffuse();                                           \n" +
            "    material.albedo.rgb       = srgb_to_linear(material.albedo.rgb);                             \n" +
            "    material.F0         = mix(vec3(0.04), material.albedo.rgb, material.metalness);                 \n" +
            "    material.emissive   = srgb_to_linear(getEmissive().rgb);                      \n" +
            "    material.ambient    = getAmbient();                                           \n" +
                "#ifdef alphaTestFlag                                                           \n" +
            "    if(material.albedo.a < u_alphaTest)                                                 \n" +
            "        discard;                                                               \n" +
                "#endif                                                                         \n" +
            "    float NdV       = max(dot(pos.N, pos.V), 0.0005);                                  \n" +
                "#ifdef " + TextureSampler.FALLOFF.texture.flag  + "               \n" +
            "    vec4 falloff = " + TextureSampler.FALLOFF.getter.functionName +"(); \n" +
            "    falloff.rgb  = srgb_to_linear(falloff.rgb);                                \n" +
            "    material.albedo.rgb   = mix(falloff.rgb, material.albedo.rgb, NdV);                          \n" +
                "#endif                                                                         \n" +
            "   " + MaterialChunk.LIGHT_CALCULATION_OUTPUT.var("result") + ";\n" +
            "   result.specularColor = vec3(0.0);                                           \n" +
            "   result.diffuseColor = vec3(0.0);                                            \n" +

            AdapterHelpers.buildIfDefinedBlock("SHADER_VERSION_21",
                "   for(int iter = 0; iter < 5; ++iter) {                                       \n" +
                "       if(iter < u_nbPonctualLight) {                                          \n" +
                "           " +
                        NewLightingShader.PONCTUAL_LIGHTING.call("u_ponctualLight[iter]", "pos", "material", "result")
                            + ";\n" +
                "       }                                                                       \n" +
                "   }                                                                           \n" +
                "   for(int iter = 0; iter < 5; ++iter) {                                       \n" +
                "       if(iter < u_nbDirectionalLight) {                                          \n" +
                "           " +
                        NewLightingShader.DIRECTIONAL_LIGHTING.call("u_directionalLight[iter]", "pos", "material", "result")
                            + ";\n" +
                "       }                                                                       \n" +
                "   }                                                                           \n" +
                "   result.diffuseColor *= (1.0 - material.metalness) * material.albedo.rgb;                               \n" +
                NewLightingShader.NEW_IBL_LIGHTING.call("pos", "material", "result") + ";\n",
                // Else
                LightingShader.IBL_LIGHTING.call("pos", "material", "result") + ";\n" +
                "   for(int iter = 0; iter < 5; ++iter) {                                       \n" +
                "       if(iter < u_nbPonctualLight) {                                          \n" +
                "           " +
                        LightingShader.PONCTUAL_LIGHTING.call("u_ponctualLight[iter]", "pos", "material", "result")
                            + ";\n" +
                "       }                                                                       \n" +
                "   }                                                                           \n" +
                "   for(int iter = 0; iter < 5; ++iter) {                                       \n" +
                "       if(iter < u_nbDirectionalLight) {                                          \n" +
                "           " +
                        LightingShader.DIRECTIONAL_LIGHTING.call("u_directionalLight[iter]", "pos", "material", "result")
                            + ";\n" +
                "       }                                                                       \n" +
                "   }                                                                           \n" +
                "   result.diffuseColor *= (1.0 - material.metalness) * material.albedo.rgb;    \n"
            ) +
            "    vec3 finalColor = material.emissive + material.ambient.rgb * (result.diffuseColor + result.specularColor);\n" +

                "    finalColor = pow(finalColor, vec3(InvGamma));                              \n" +
                "    gl_FragColor = clamp(vec4(finalColor, material.albedo.a), 0., 1.);                  \n" +
                "}";
        // In main, tr is 1 unless u_isDoubleSided is 1 and the face is a back face, where it is 0,
        // so 2 * tr - 1 flips back-face normals. F0 mixes 0.04 towards albedo by metalness: albedo
        // 0.8 at metalness 0.5 gives 0.42. NdV is floored at 0.0005, and at grazing angles the
        // falloff colour takes over. Light loops run a constant 5 times, as GLSL ES requires, and
        // skip indices past the counts. The first buildIfDefinedBlock branch applies IBL after the
        // albedo multiply, the Else branch before it. The output is raised to 1/2.4: 0.214 becomes
        // about 0.526.
        return frag;
    }

    /**
     * Returns the vertex shader that variant 2 pairs with buildFragmentShader. It takes the
     * position to world space for v_position and to clip space for gl_Position. The normal goes
     * through u_normalMatrix without normalising; the fragment side normalises it. With
     * tangentFlag, the tangent gets the same transform, first rotated about the vertex normal by
     * u_tangentRotation when textureRotationFlag is defined. The MaterialFlags and TextureSampler
     * text is spliced into main ahead of the position math.
     */
    public static String buildVertexShader() {
        // rotationMatrix normalises its axis, so a_normal need not be unit length, but it must not
        // be zero. The mat3 constructor fills columns, so the rows as written become columns and
        // the matrix turns vectors by -angle about the axis in the right-handed sense. Example,
        // axis z at angle pi/2: s = 1, c = 0, oc = 1, and the first column is (0, -1, 0), so (1,
        // 0, 0) maps to (0, -1, 0). The closing brace runs straight into void main on one line,
        // which GLSL accepts.
        final String vertex =
            "#ifdef GL_ES                                                                       \n" +
            "    precision highp float;                                                         \n" +
            "#endif                                                                             \n" +
            "attribute vec3 a_position;                                                         \n" +
            "attribute vec3 a_normal;                                                           \n" +
            "attribute vec3 a_tangent;                                                          \n" +
            "attribute vec2 a_texCoord0;                                                        \n" +
            "attribute vec2 a_texCoord1;                                                        \n" +
            "attribute vec2 a_texCoord2;                                                        \n" +
            "attribute vec2 a_texCoord3;                                                        \n" +
            "attribute vec2 a_texCoord4;                                                        \n" +
            "attribute vec2 a_texCoord5;                                                        \n" +
            "attribute vec2 a_texCoord6;                                                        \n" +
            "attribute vec2 a_texCoord7;                                                        \n" +
            "attribute vec2 a_texCoord8;                                                        \n" +
            "attribute vec2 a_texCoord9;                                                        \n" +
            "uniform mat4 u_worldTrans;                                                         \n" +
                    "uniform mat4 u_projViewTrans;                                                      \n" +
                "uniform mat4 u_viewTrans;                                                          \n" +
                "uniform mat4 u_viewWorldTrans;                                                     \n" +
                "uniform mat3 u_normalMatrix;                                                       \n" +
            "uniform vec3 u_cameraDirection;        \n" +
            "uniform vec3 u_cameraUp;                      \n" +
                    "#ifdef textureRotationFlag                                                         \n" +
               "   uniform mat3 u_textureRotation;                                         \n" +
               "   uniform float u_tangentRotation;                                        \n" +
            "#endif                                                                     \n" +
            "#ifdef diffuseTextureFlag                                                          \n" +
            "    uniform vec4 u_diffuseUVTransform;                                             \n" +
            "#endif                                                                             \n" +
                    "#ifdef metallicRoughnessTextureFlag                                                 \n" +
                "    uniform vec4 u_metallicRoughnessUVTransform;                                    \n" +
                "#endif                                                                              \n" +
                    "#ifdef normalTextureFlag                                                           \n" +
                "    uniform vec4 u_normalUVTransform;                                              \n" +
                "#endif                                                                             \n" +
                    "#ifdef bumpTextureFlag                                                     \n" +
                "    uniform vec4 u_secondNormalUVTransform;                                \n" +
                "#endif                                                                     \n" +
                    "#ifdef emissiveTextureFlag                                                         \n" +
                "    uniform vec4 u_emissiveUVTransform;                                            \n" +
                "#endif                                                                             \n" +
                    "#ifdef atlasTextureFlag                                                            \n" +
                "    uniform vec4 u_atlasUVTransform;                                               \n" +
                "#endif                                                                             \n" +
                TextureSampler.FALLOFF.transform.declaration +

                PrecisionChunk.header +

            "mat3 rotationMatrix(vec3 axis, float angle) {\n" +
            "    axis = normalize(axis);\n" +
            "    float s = sin(angle);\n" +
            "    float c = cos(angle);\n" +
            "    float oc = 1.0 - c;\n" +
                "    return mat3(oc * axis.x * axis.x + c,           oc * axis.x * axis.y - axis.z * s,  oc * axis.z * axis.x + axis.y * s,\n" +
                "                oc * axis.x * axis.y + axis.z * s,  oc * axis.y * axis.y + c,           oc * axis.y * axis.z - axis.x * s,\n" +
                "                oc * axis.z * axis.x - axis.y * s,  oc * axis.y * axis.z + axis.x * s,  oc * axis.z * axis.z + c        );\n" +
            "}void main() {                                                                  \n" +

                MaterialFlags.TANGENT +
            MaterialFlags.NORMAL +
            MaterialFlags.POSITION +
            MaterialFlags.DIFFUSE +
            MaterialFlags.SPECULAR +
            MaterialFlags.EMISSIVE +
            MaterialFlags.ALPHA +
            MaterialFlags.BUMP +
            TextureSampler.FALLOFF.getTransformSetter() +
            "    vec4 worldPos = u_worldTrans * vec4(a_position, 1.0);                      \n" +
                "    v_position = worldPos.xyz;                                                 \n" +
                "    vec4 viewPos = u_projViewTrans * worldPos;                                 \n" +


                "    v_normal = u_normalMatrix * a_normal;                                      \n" +
                "    #if defined(tangentFlag)                                                   \n" +
                    "       #ifdef textureRotationFlag                                                         \n" +
                "           v_tangent = u_normalMatrix * rotationMatrix(a_normal, u_tangentRotation) * a_tangent;\n" +
                "       #else                                                                     \n" +
                "           v_tangent = u_normalMatrix * a_tangent;                                \n" +
                "       #endif                                                                     \n" +
                "    #endif                                                                     \n" +

                "    gl_Position = u_projViewTrans * worldPos;                                  \n" +
            "}";
        // Returns the joined text without any check. GLSL errors only appear when the source
        // stored in the ShaderConfig is compiled.
        return vertex;
    }

}
