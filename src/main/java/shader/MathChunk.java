/*
 * Exposes ShaderFunctions entries through the chunk interface: the name comes from the wrapped
 * entry, so calls follow any rename there, and the source itself comes from that entry's define.
 */
package shader;

/**
 * Plain stand-in for the missing shader text: the calls the lighting chunks make to the math
 * helpers that {@link ShaderFunctions} defines in the same shader.
 */
public enum MathChunk implements ShaderChunk {
    ROTATE_VECTOR(ShaderFunctions.ROTATE_VECTOR);

    private final ShaderFunctions function;

    MathChunk(ShaderFunctions function) {
        this.function = function;
    }

    @Override
    public String getName() {
        return function.getName();
    }
}
