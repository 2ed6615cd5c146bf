/*
 * Supplies GLSL lighting functions as text: each constant pairs a GLSL function name with that
 * function's source. The source is assembled once from BrdfChunk, MathChunk, MaterialChunk and
 * IblLightingChunk helpers, whose call and var output is spliced in as expressions and parameter
 * declarations. define() yields the source and call(...) delegates to
 * AdapterHelpers.buildSignature. All three functions add into an inout result, so several lights
 * accumulate on one result. ibl_light then multiplies the whole accumulated specularColor by 0.75
 * * metalness + 0.5, so lights added to result before it are scaled too, while lights added after
 * are not.
 */
package app.shader.lighting;

import com.talrerel.osmose.android.adapters.AdapterHelpers;

import shader.BrdfChunk;
import shader.MaterialChunk;
import shader.MathChunk;
import shader.ShaderChunk;

/**
 * Image-based and analytical lighting functions.
 * <p>
 * The IBL part blends three pre-filtered cube maps by roughness for the
 * specular term and uses spherical-harmonic irradiance for the diffuse term.
 */
public enum LightingShader implements ShaderChunk {

    /**
     * Image-based lighting: pre-filtered environment specular (Fresnel-modulated),
     * SH-projected irradiance diffuse, and the lut-texture BRDF term
     * (active only when {@code useLutTexture} is defined). The specular result
     * is scaled by {@code u_environmentCoeff} and a metalness-based factor.
     */
    IBL_LIGHTING("ibl_light", new StringBuilder()
        .append("       const float IBLAngle   = 0.25;                                  \n")
        .append("   #ifdef SHADER_VERSION_10                                            \n")
        .append("       const float IBL_ALPHA = 0.25;                                   \n")
        .append("   #else                                                               \n")
        .append("       const float IBL_ALPHA = 0.0625;                                 \n")
        .append("   #endif                                                              \n")
        .append("   const float INV_IBL_ALPHA = 1.0 / IBL_ALPHA;                        \n")
        .append("   const float INV_ONE_MINUS_IBL_ALPHA = 1.0 / (1.0 - IBL_ALPHA);      \n")
        .append("   void ibl_light(in ").append(MaterialChunk.FRAGMENT_DATA_INPUT.var("pos")).append(",in ").append(MaterialChunk.MATERIAL_INPUT.var("material")).append(",inout ").append(MaterialChunk.LIGHT_CALCULATION_OUTPUT.var("result")).append("   ) {                                                                         \n")
        .append("       float NdV       = max(dot(pos.N, pos.V), 0.0);                                  \n")
        .append("       vec3 refF = ").append(BrdfChunk.OLD_FRESNEL_SCHLICK.call("NdV", "material.F0", "vec3(1.0)")).append(";\n")
        .append("       vec3 R = ").append(MathChunk.ROTATE_VECTOR.call("normalize(reflect(-pos.V, pos.N))", "IBLAngle")).append(";\n")
        .append("       vec3 low =  exp(u_iblLight.envCoeffs[0] * textureCube(u_iblLight.envTexture[0], R).rgb + u_iblLight.envOffsets[0]);\n")
        .append("       vec3 medium =  exp(u_iblLight.envCoeffs[1] *  textureCube(u_iblLight.envTexture[1], R).rgb + u_iblLight.envOffsets[1]);\n")
        .append("       vec3 high =  exp(u_iblLight.envCoeffs[2] * textureCube(u_iblLight.envTexture[2], R).rgb + u_iblLight.envOffsets[2]);\n")
        .append("       float alpha = linearRoughness(material.roughness);                   \n")
        .append("       vec3 prefilteredColor = mix(mix(low, medium, INV_IBL_ALPHA * alpha),\n")
        .append("                               mix(medium, high, (alpha - IBL_ALPHA) * INV_ONE_MINUS_IBL_ALPHA),\n")
        .append("                               step(IBL_ALPHA, alpha));                    \n")
        .append("       #ifdef useLutTexture                                                    \n")
        .append("           vec2 envBRDF  = texture2D(u_iblLight.lutTexture, vec2(NdV, 1.0 - alpha)).rg;\n")
        .append("           result.specularColor += u_environmentCoeff * prefilteredColor * (envBRDF.x * refF + envBRDF.y);           \n")
        .append("       #else                                                                   \n")
        .append("           result.specularColor += u_environmentCoeff * prefilteredColor * refF;                    \n")
        .append("       #endif                                                                  \n")
        .append("       vec3 dir = ").append(MathChunk.ROTATE_VECTOR.call("pos.N", "IBLAngle")).append(";\n")
        .append("       vec4 dirAl = vec4(-1.0 * dir.x, dir.z, dir.y, 1.0);                            \n")
        .append("       result.diffuseColor += InvPi * (vec3(1.0) - refF) * vec3(                                dot(dirAl, u_iblLight.diffuseSH[0] * dirAl),                                         dot(dirAl, u_iblLight.diffuseSH[1] * dirAl),                                         dot(dirAl, u_iblLight.diffuseSH[2] * dirAl));                 \n")
        .append("   result.specularColor = (0.75 * material.metalness + 0.5) * result.specularColor;      \n")
        .append("   }                                                                           \n")
        .toString()),

    /** Cook–Torrance specular + Lambert diffuse for a point light. */
    PONCTUAL_LIGHTING("ponctual_light", new StringBuilder()
        .append("   void ponctual_light(in ").append(IblLightingChunk.PONCTUAL_LIGHT_STRUCT.var("light")).append(",in ").append(MaterialChunk.FRAGMENT_DATA_INPUT.var("pos")).append(",in ").append(MaterialChunk.MATERIAL_INPUT.var("material")).append(",inout ").append(MaterialChunk.LIGHT_CALCULATION_OUTPUT.var("result")).append("   ) {                                                                             \n")
        .append("       vec3 L  = normalize(                                                                               light.position +                                                                   light.followCamera * u_cameraPosition.xyz -                                        v_position                                                                   );                                                               \n")
        .append("       float alpha = linearRoughness(material.roughness);                   \n")
        .append("       vec3 H  = normalize(pos.V + L);                                                \n")
        .append("       float NdV = max(dot(pos.N, pos.V), 0.0);                                           \n")
        .append("       float NdL = max(dot(pos.N, L), 0.0);                                           \n")
        .append("       float LdH = abs(dot(L, H));                                                \n")
        .append("       float NdH = max(dot(pos.N, H), 0.0);                                           \n")
        .append("       float XdH = abs(dot(pos.X, H));                                                \n")
        .append("       float YdH = abs(dot(pos.Y, H));                                                \n")
        .append("       float VdH = max(dot(pos.V, H), 0.0);                                           \n")
        .append("       float D = ").append(BrdfChunk.GTR2_ANISOTROPIC_DISTRIB.call("NdH", "XdH", "YdH", "alpha", "alpha")).append(";\n")
        .append("       float G = ").append(BrdfChunk.SMITH_GGX_GEOMETRY_TERM.call("VdH", "NdV", "alpha")).append("*").append(BrdfChunk.SMITH_GGX_GEOMETRY_TERM.call("LdH", "NdL", "alpha")).append(";\n")
        .append("       vec3 F  = ").append(BrdfChunk.OLD_FRESNEL_SCHLICK.call("VdH", "material.F0", "vec3(1.0)")).append(";\n")
        .append("       result.specularColor += NdL * light.color * clamp(D * G * F / max( 4.0 * (NdV * NdL), 0.01), 0., 1.); \n")
        .append("       result.diffuseColor += NdL * InvPi * light.color * (vec3(1.0) - F);                  \n")
        .append("   }                                                                               \n")
        .toString()),

    /** Same Cook–Torrance lobe as {@link #PONCTUAL_LIGHTING} with a light direction instead of a position. */
    DIRECTIONAL_LIGHTING("directional_light", new StringBuilder()
        .append("   void directional_light(in ").append(IblLightingChunk.DIRECTIONAL_LIGHT_STRUCT.var("light")).append(",in ").append(MaterialChunk.FRAGMENT_DATA_INPUT.var("pos")).append(",in ").append(MaterialChunk.MATERIAL_INPUT.var("material")).append(",inout ").append(MaterialChunk.LIGHT_CALCULATION_OUTPUT.var("result")).append("   ) {                                                                      \n")
        .append("       vec3 L  = normalize(light.direction);                                \n")
        .append("       float alpha = linearRoughness(material.roughness);                   \n")
        .append("       vec3 H  = normalize(pos.V + L);                                          \n")
        .append("       float NdV = max(dot(pos.N, pos.V), 0.0);                                     \n")
        .append("       float NdL = max(dot(pos.N, L), 0.0);                                     \n")
        .append("       float LdH = abs(dot(L, H));                                          \n")
        .append("       float NdH = max(dot(pos.N, H), 0.0);                                     \n")
        .append("       float XdH = abs(dot(pos.X, H));                                          \n")
        .append("       float YdH = abs(dot(pos.Y, H));                                          \n")
        .append("       float VdH = max(dot(pos.V, H), 0.0);                                     \n")
        .append("       float D = ").append(BrdfChunk.GTR2_ANISOTROPIC_DISTRIB.call("NdH", "XdH", "YdH", "alpha", "alpha")).append(";\n")
        .append("       float G = ").append(BrdfChunk.SMITH_GGX_GEOMETRY_TERM.call("VdH", "NdV", "alpha")).append("*").append(BrdfChunk.SMITH_GGX_GEOMETRY_TERM.call("LdH", "NdL", "alpha")).append(";\n")
        .append("       vec3 F  = ").append(BrdfChunk.OLD_FRESNEL_SCHLICK.call("VdH", "material.F0", "vec3(1.0)")).append(";\n")
        .append("       result.specularColor += NdL * light.color * clamp(D * G * F / max( 4.0 * (NdV * NdL), 0.01), 0., 1.); \n")
        .append("       result.diffuseColor += NdL * InvPi * light.color * (vec3(1.0) - F);           \n")
        .append("   }                                                                        \n")
        .toString());

    /**
     * GLSL identifier of the function, returned by getName(). It must equal the name after void in
     * the matching source text (ibl_light, ponctual_light, directional_light). Renaming one
     * without the other leaves the chunk's name pointing at a function the text does not declare.
     */
    private final String functionName;

    /** GLSL source of the function, ready to inject. */
    private final String shaderFunction;

    /**
     * Runs once per constant during enum initialisation. Every StringBuilder chain above,
     * including each helper call and var, is evaluated at that point, so the text is fixed for the
     * life of the class.
     */
    LightingShader(String functionName, String shaderFunction) {
        this.functionName = functionName;
        // In IBL_LIGHTING both mix results are computed and step(IBL_ALPHA, alpha) picks one. With
        // IBL_ALPHA = 0.0625 (no SHADER_VERSION_10), alpha = 0.03125 gives step 0 and mix(low,
        // medium, 16 * 0.03125 = 0.5), halfway from low to medium. Alpha = 0.53125 gives step 1
        // and mix(medium, high, 0.46875 / 0.9375 = 0.5), halfway from medium to high. Under
        // SHADER_VERSION_10 the switch point moves to 0.25.
        this.shaderFunction = shaderFunction;
    }

    /**
     * Passes this constant and the argument expressions to AdapterHelpers.buildSignature.
     * Arguments are GLSL source fragments, such as "NdV" or "material.F0" in the helper calls
     * above, given in the order of the function's parameters.
     */
    public String call(String... params) {
        // In IBL_LIGHTING's diffuse term, the normal is rotated by IBLAngle and reordered as (-x,
        // z, y, 1). dot(dirAl, diffuseSH[i] * dirAl) is then evaluated once for each of the three
        // colour channels and weighted by InvPi and 1 - refF. refF is Fresnel at NdV, so energy
        // reflected specularly is taken out of the diffuse part.
        return AdapterHelpers.buildSignature(this,params);
    }

    /**
     * For IBL_LIGHTING the returned text holds the global consts IBLAngle, IBL_ALPHA,
     * INV_IBL_ALPHA and INV_ONE_MINUS_IBL_ALPHA ahead of the function.
     * NewLightingShader.NEW_IBL_LIGHTING declares the same names, so putting both in one program
     * redeclares them. The text also uses symbols it does not declare: linearRoughness, InvPi,
     * u_iblLight, u_environmentCoeff, u_cameraPosition, v_position and the helper functions it
     * calls. GLSL needs these declared earlier in the assembled source.
     */
    public String define() {
        // The point and directional lobes divide by max(4 * NdV * NdL, 0.01) and clamp to 0..1, so
        // at grazing angles the divisor floors at 0.01 instead of reaching zero. Both multiply by
        // NdL, so a light behind the surface (NdL = 0) adds nothing. For point lights,
        // light.followCamera scales u_cameraPosition before it is added to light.position: 0 keeps
        // a fixed position, and 1 offsets the position by the camera's.
        return shaderFunction;
    }

    /**
     * Returns functionName; IBL_LIGHTING, for example, yields ibl_light.
     */
    @Override
    public String getName() {
        return functionName;
    }
}
