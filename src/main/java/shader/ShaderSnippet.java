package shader;

/**
 * A piece of GLSL source that shader builders paste into a shader.
 */
public interface ShaderSnippet {
}
