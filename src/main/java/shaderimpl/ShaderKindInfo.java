package shaderimpl;

/** Stand-in: what the shader provider's registry holds for a material type (read as a ShaderKind). */
public interface ShaderKindInfo {
}
