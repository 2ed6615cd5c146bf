/*
 * Supplies GLSL struct declarations as enum constants: getName gives the struct's type name and
 * define its full declaration text, each ending in a newline so several can be concatenated into
 * one shader.
 */
package app.shader.lighting;

import shader.ShaderChunk;

/**
 * Plain stand-in for the missing shader text: the light structs whose fields MatrixSource sets
 * (u_iblLight, u_ponctualLight[i], u_directionalLight[i]).
 */
public enum IblLightingChunk implements ShaderChunk {
    /**
     * IblLight holds three entries in each array, so indices into envTexture, envCoeffs,
     * envOffsets and diffuseSH run from 0 to 2.
     */
    IBL_LIGHT_STRUCT("IblLight",
        "struct IblLight { samplerCube envTexture[3]; float envCoeffs[3]; float envOffsets[3]; sampler2D lutTexture; mat4 diffuseSH[3]; };\n"),
    PONCTUAL_LIGHT_STRUCT("PonctualLight",
        "struct PonctualLight { vec3 color; vec3 position; float followCamera; };\n"),
    DIRECTIONAL_LIGHT_STRUCT("DirectionalLight",
        "struct DirectionalLight { vec3 color; vec3 direction; float followCamera; };\n");

    private final String structName;
    private final String declaration;

    IblLightingChunk(String structName, String declaration) {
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
