/*
 * An immutable holder of one material type's shader family number, set once at construction.
 */
package shaderimpl;

/**
 * Stand-in: the shader family of a material type, as the shader provider switches on it
 * (0 BasicShader, 1 LitShader, 2 TexturedShader, 3 PbrShader, else FallbackShader).
 */
public final class ShaderKind implements ShaderKindInfo {
    public final int kind;

    public ShaderKind(int kind) {
        this.kind = kind;
    }
}
