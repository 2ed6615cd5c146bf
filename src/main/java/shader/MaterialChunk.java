/*
 * Pairs each shader struct's GLSL type name with its declaration. define gives the declaration,
 * which must come before every use in the shader, and var builds a field or parameter of that
 * type; for example, MATERIAL_INPUT.var("m") gives "MaterialInput m".
 */
package shader;

/**
 * Plain stand-in for the missing shader text: the structs the PBR fragment shader and its lighting
 * chunks pass around (surface frame, material inputs, accumulated light).
 */
public enum MaterialChunk implements ShaderChunk {
    FRAGMENT_DATA_INPUT("FragmentData",
        "struct FragmentData { vec3 V; vec3 N; vec3 X; vec3 Y; };\n"),
    MATERIAL_INPUT("MaterialInput",
        "struct MaterialInput { float roughness; float metalness; vec4 albedo; vec3 F0; vec3 emissive; vec3 ambient; };\n"),
    LIGHT_CALCULATION_OUTPUT("LightResult",
        "struct LightResult { vec3 specularColor; vec3 diffuseColor; };\n");

    private final String structName;
    private final String declaration;

    MaterialChunk(String structName, String declaration) {
        this.structName = structName;
        this.declaration = declaration;
    }

    public String define() {
        return declaration;
    }

    @Override
    public String getName() {
        return structName;
    }
}
