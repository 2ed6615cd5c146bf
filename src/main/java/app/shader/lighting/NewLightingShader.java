/*
 * Supplies a second set of GLSL lighting functions as text, built at enum initialisation like
 * LightingShader and exposed through the same define, call and getName methods. NEW_IBL_LIGHTING
 * scales only its own specular contribution by 0.75 * metalness + 0.5. It adds the
 * multiple-scattering energy Fms * Ems, plus the albedo-weighted Kd, into diffuseColor. The light
 * functions reuse the GLSL names ponctual_light and directional_light from LightingShader, and the
 * IBL text reuses that class's global constant names.
 */
package app.shader.lighting;

import com.talrerel.osmose.android.adapters.AdapterHelpers;

import shader.BrdfChunk;
import shader.MaterialChunk;
import shader.MathChunk;
import shader.ShaderChunk;

/**
 * Newer-generation image-based and analytical lighting; same role as
 * {@link LightingShader}, with multi-scattering compensation in the IBL term
 * and a GGX / Smith-Schlick / Schlick Fresnel lobe for the analytical lights.
 */
public enum NewLightingShader implements ShaderChunk {

    /**
     * Image-based lighting with multi-scattering compensation. Three pre-filtered
     * env-cube samples blended by roughness give the specular term; the diffuse
     * term combines SH irradiance with {@code Fms}, {@code Ems} and {@code Ess},
     * taken from the lut texture when {@code useLutTexture} is defined.
     */
    NEW_IBL_LIGHTING("compute_new_ibl_light", "   const float IBLAngle   = -0.25;                                 \n   #ifdef SHADER_VERSION_10                                            \n       const float IBL_ALPHA = 0.5;                                   \n   #else                                                               \n       const float IBL_ALPHA = 0.25;                                 \n   #endif                                                              \n   const float INV_IBL_ALPHA = 1.0 / IBL_ALPHA;                        \n   const float INV_ONE_MINUS_IBL_ALPHA = 1.0 / (1.0 - IBL_ALPHA);      \n" +
        "void compute_new_ibl_light(in " + MaterialChunk.FRAGMENT_DATA_INPUT.var("pos") + ",in " + MaterialChunk.MATERIAL_INPUT.getName() + " m,inout " +
        MaterialChunk.LIGHT_CALCULATION_OUTPUT.getName() + " result" +
        "){                                                                          \n" +
        "       float NdV       = max(dot(pos.N, pos.V), 0.0);                                  \n" +
        "       vec3 R = " + MathChunk.ROTATE_VECTOR.call("normalize(reflect(-pos.V, pos.N))", "IBLAngle") + ";\n" +
        "       vec3 refF = m.F0;                                                      \n" +
        "       vec3 low    = exp(u_iblLight.envCoeffs[0] * textureCube(u_iblLight.envTexture[0], R).rgb + u_iblLight.envOffsets[0]);\n" +
        "       vec3 medium = exp(u_iblLight.envCoeffs[1] * textureCube(u_iblLight.envTexture[1], R).rgb + u_iblLight.envOffsets[1]);\n" +
        "       vec3 high   = exp(u_iblLight.envCoeffs[2] * textureCube(u_iblLight.envTexture[2], R).rgb + u_iblLight.envOffsets[2]);\n" +
        "       vec3 radiance = mix(mix(low, medium, 4.0 * m.roughness), mix(medium, high, (m.roughness - 0.25) * 4.0 / 3.0),step(0.25, m.roughness));\n" +
        AdapterHelpers.buildIfDefinedBlock("useLutTexture", "vec2 envBRDF  = texture2D(u_iblLight.lutTexture, vec2(NdV, m.roughness)).rg;\n" +
            "vec3 FssEss = envBRDF.x * refF + envBRDF.y;\n", "vec3 FssEss = refF;\n") +
        "       result.specularColor += u_environmentCoeff * (0.75 * m.metalness + 0.5) * radiance * FssEss;\n" +
        "       vec3 dir = " + MathChunk.ROTATE_VECTOR.call("pos.N", "IBLAngle") + ";\n" +
        "       vec4 dirAl = vec4(-1.0 * dir.x, dir.z, dir.y, 1.0);                     \n" +
        "       vec3 irradiance = InvPi * vec3(dot(dirAl, u_iblLight.diffuseSH[0] * dirAl), dot(dirAl, u_iblLight.diffuseSH[1] * dirAl), dot(dirAl, u_iblLight.diffuseSH[2] * dirAl));\n" +
        AdapterHelpers.buildIfDefinedBlock("useLutTexture", "float Ess = envBRDF.x + envBRDF.y;\n", "float Ess = 0.25;\n") +
        "       float Ems = 1.0 - Ess;                                                  \n" +
        "       vec3 Favg = m.F0 + (1.0 - m.F0)/21.0;                                       \n" +
        "       vec3 Fms = FssEss * Favg / (1.0 - (1.0 - Ess) * Favg);                  \n" +
        "       vec3 Kd = (1.0 - m.metalness) * m.albedo.rgb * (1.0 - (FssEss + Fms * Ems));\n" +
        "       result.diffuseColor += (Fms * Ems + Kd) * irradiance;                   \n" +
        "}                                                                              \n"),

    /** Point-light BRDF lobe: GGX distribution, Smith-Schlick geometry and Schlick Fresnel (see {@link BrdfChunk}). */
    PONCTUAL_LIGHTING("ponctual_light", new StringBuilder()
        .append("   void ponctual_light(in ").append(IblLightingChunk.PONCTUAL_LIGHT_STRUCT.getName()).append(" light,in ").append(MaterialChunk.FRAGMENT_DATA_INPUT.var("pos")).append(",in ").append(MaterialChunk.MATERIAL_INPUT.getName()).append(" material,inout ").append(MaterialChunk.LIGHT_CALCULATION_OUTPUT.getName()).append(" result  ").append(" ) {                                                                             \n")
        .append("       vec3 L  = normalize(                                                                               light.position +                                                                   light.followCamera * u_cameraPosition.xyz -                                        v_position                                                                   );                                                               \n")
        .append("       float alpha = linearRoughness(material.roughness);                   \n")
        .append("       vec3 H  = normalize(pos.V + L);                                             \n")
        .append("       float NdV = abs(dot(pos.N, pos.V)) + 0.00001;                                   \n")
        .append("       float NdL = max(dot(pos.N, L), 0.0);                                        \n")
        .append("       float LdH = max(dot(L, H), 0.0);                                        \n")
        .append("       float NdH = max(dot(pos.N, H), 0.0);                                        \n")
        .append("       float VdH = max(dot(pos.V, H), 0.0);                                        \n")
        .append("       float D = ").append(BrdfChunk.GGX_ISOTROPIC_DISTRIB.call("alpha", "NdH")).append(";\n")
        .append("       float G = ").append(BrdfChunk.SMITH_SCHLICK_GGX.call("NdV", "alpha")).append("*").append(BrdfChunk.SMITH_SCHLICK_GGX.call("NdL", "alpha")).append(";\n")
        .append("       vec3 F  = ").append(BrdfChunk.FRESNEL_SCHLICK.call("LdH", "material.F0")).append(";\n")
        .append("       result.specularColor += NdL * light.color * clamp(D * G * F / max( 4.0 * (NdV * NdL), 0.01), 0., 1.); \n")
        .append("       result.diffuseColor += NdL * InvPi * light.color * (vec3(1.0) - F);                  \n")
        .append("   }                                                                               \n")
        .toString()),

    /** Directional-light BRDF lobe; mirror of {@link #PONCTUAL_LIGHTING} with a fixed light direction. */
    DIRECTIONAL_LIGHTING("directional_light", new StringBuilder()
        .append("   void directional_light(in ").append(IblLightingChunk.DIRECTIONAL_LIGHT_STRUCT.getName()).append(" light,in ").append(MaterialChunk.FRAGMENT_DATA_INPUT.var("pos")).append(",in ").append(MaterialChunk.MATERIAL_INPUT.getName()).append(" material,inout ").append(MaterialChunk.LIGHT_CALCULATION_OUTPUT.getName()).append(" result  ").append(" ) {                                                                      \n")
        .append("       vec3 L  = normalize(light.direction);                                \n")
        .append("       float alpha = linearRoughness(material.roughness);                   \n")
        .append("       vec3 H  = normalize(pos.V + L);                                       \n")
        .append("       float NdV = max(dot(pos.N, pos.V), 0.0);                                  \n")
        .append("       float NdL = max(dot(pos.N, L), 0.0);                                  \n")
        .append("       float LdH = max(dot(L, H), 0.0);                                          \n")
        .append("       float NdH = max(dot(pos.N, H), 0.0);                                  \n")
        .append("       float VdH = max(dot(pos.V, H), 0.0);                                  \n")
        .append("       float D = ").append(BrdfChunk.GGX_ISOTROPIC_DISTRIB.call("alpha", "NdH")).append(";\n")
        .append("       float G = ").append(BrdfChunk.SMITH_SCHLICK_GGX.call("NdV", "alpha")).append("*").append(BrdfChunk.SMITH_SCHLICK_GGX.call("NdL", "alpha")).append(";\n")
        .append("       vec3 F  = ").append(BrdfChunk.FRESNEL_SCHLICK.call("VdH", "material.F0")).append(";\n")
        .append("       result.specularColor += NdL * light.color * clamp(D * G * F / max( 4.0 * (NdV * NdL), 0.01), 0., 1.); \n")
        .append("       result.diffuseColor += NdL * InvPi * light.color * (vec3(1.0) - F);           \n")
        .append("   }                                                                        \n")
        .toString());

    /**
     * Must match the identifier declared in the GLSL text: compute_new_ibl_light, ponctual_light
     * or directional_light.
     */
    private final String functionName;

    /**
     * NEW_IBL_LIGHTING blends by raw m.roughness with a fixed breakpoint of 0.25 and uses refF =
     * m.F0 without a view-angle Fresnel. Roughness 0.125 gives step 0 and mix(low, medium, 4 *
     * 0.125 = 0.5). Roughness 0.625 gives step 1 and mix(medium, high, 0.375 * 4 / 3 = 0.5). The
     * LUT, when used, is read at (NdV, m.roughness).
     */
    private final String shaderFunction;

    /**
     * Evaluated once per constant at class initialisation. NEW_IBL_LIGHTING uses plain string
     * concatenation and the light lobes use StringBuilder, but in both cases helper output is
     * captured then and not rebuilt.
     */
    NewLightingShader(String functionName, String shaderFunction) {
        this.functionName = functionName;
        // Worked multiple-scattering case without the LUT: Ess = 0.25, so Ems = 0.75. With F0 =
        // 0.04, Favg = 0.04 + 0.96 / 21 ≈ 0.0857, and FssEss = 0.04. Then Fms = 0.04 * 0.0857 / (1
        // - 0.75 * 0.0857) ≈ 0.00366, so Fms * Ems ≈ 0.0027. Kd = (1 - metalness) * albedo * (1 -
        // 0.0427), about 0.957 times (1 - metalness) * albedo. Both terms are then multiplied by
        // irradiance.
        this.shaderFunction = shaderFunction;
    }

    /**
     * Same delegation as LightingShader.call: passes this constant and the GLSL argument
     * expressions, in parameter order, to AdapterHelpers.buildSignature. NEW_IBL_LIGHTING takes
     * three arguments: fragment data, material and the inout result.
     */
    public String call(String... params) {
        return AdapterHelpers.buildSignature(this,params);
    }

    /**
     * The point lobe takes abs and adds 0.00001 to NdV, so the 4 * NdV * NdL divisor is positive
     * even when the view grazes or faces away. The directional lobe clamps NdV at 0 and relies on
     * the max(..., 0.01) floor alone. The point lobe evaluates Fresnel at LdH and the directional
     * one at VdH. Both multiply by NdL, so a back-lit surface receives nothing.
     */
    public String define() {
        return shaderFunction;
    }

    /**
     * Returns functionName, for example compute_new_ibl_light for NEW_IBL_LIGHTING.
     */
    @Override
    public String getName() {
        return functionName;
    }
}
