/*
 * Pairs each BRDF function's GLSL name with its source. define gives the text to paste into a
 * shader, ahead of any call to it, and getName is what calls are built on. Each source ends in a
 * newline, so definitions concatenate one per line.
 */
package shader;

/**
 * Plain stand-in for the missing shader text: the BRDF terms the lighting chunks call, each as the
 * shortest textbook GLSL form (Schlick Fresnel, GGX distribution, Smith-Schlick geometry).
 */
public enum BrdfChunk implements ShaderChunk {
    LINEARISE_ROUGH("linearRoughness",
        "float linearRoughness(float r) { return r * r; }\n"),
    /**
     * At u = 1 this returns f0; at u = 0.5 it returns f0 plus (1 - f0) times 0.03125.
     */
    FRESNEL_SCHLICK("fresnelSchlick",
        "vec3 fresnelSchlick(float u, vec3 f0) { return f0 + (1.0 - f0) * pow(1.0 - u, 5.0); }\n"),
    OLD_FRESNEL_SCHLICK("oldFresnelSchlick",
        "vec3 oldFresnelSchlick(float u, vec3 f0, vec3 f90) { return f0 + (f90 - f0) * pow(1.0 - u, 5.0); }\n"),
    /**
     * With a = 1, d is 1 for every NdH, so the distribution is flat. For an orthonormal X, Y, N
     * frame and a unit H, gtr2Distribution with ax = ay = a gives the same value as this function.
     */
    GGX_ISOTROPIC_DISTRIB("ggxDistribution",
        "float ggxDistribution(float a, float NdH) { float a2 = a * a; float d = NdH * NdH * (a2 - 1.0) + 1.0; return a2 / (3.14159265 * d * d); }\n"),
    GTR2_ANISOTROPIC_DISTRIB("gtr2Distribution",
        "float gtr2Distribution(float NdH, float XdH, float YdH, float ax, float ay) { float d = XdH * XdH / (ax * ax) + YdH * YdH / (ay * ay) + NdH * NdH; return 1.0 / (3.14159265 * ax * ay * d * d); }\n"),
    /**
     * k is a / 2; NdV = 1 gives 1 and NdV = 0 gives 0.
     */
    SMITH_SCHLICK_GGX("smithSchlickGgx",
        "float smithSchlickGgx(float NdV, float a) { float k = a * 0.5; return NdV / (NdV * (1.0 - k) + k); }\n"),
    /**
     * NdV = 1 gives 2 / (1 + 1) = 1 for any a.
     */
    SMITH_GGX_GEOMETRY_TERM("smithGgx",
        "float smithGgx(float VdH, float NdV, float a) { float a2 = a * a; return 2.0 * NdV / (NdV + sqrt(a2 + (1.0 - a2) * NdV * NdV)); }\n");

    private final String functionName;
    private final String shaderFunction;

    BrdfChunk(String functionName, String shaderFunction) {
        this.functionName = functionName;
        this.shaderFunction = shaderFunction;
    }

    public String define() {
        return shaderFunction;
    }

    @Override
    public String getName() {
        return functionName;
    }
}
