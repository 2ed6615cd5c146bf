package app.shader;

/**
 * A set of shader sources registered for a material type (see {@link ShaderVariants}).
 */
public interface ShaderSource {
}
