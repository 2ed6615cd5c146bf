package shader;

/**
 * A GLSL function that shader sources inject: its name, which calls to it are built on.
 */
public interface ShaderChunk {
    String getName();
}
