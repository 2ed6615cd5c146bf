/*
 * Name and GLSL source of each math helper: define gives the text, getName gives what calls use,
 * and each source ends in a newline. rotateVector with turn 0.25 maps (1, 0, 0) to (0, 0, -1),
 * keeping y.
 */
package shader;

/**
 * Plain stand-in for the missing shader text: the small math helpers the PBR fragment shader
 * defines ahead of its lighting chunks.
 */
public enum ShaderFunctions implements ShaderChunk {
    SQUARE("square",
        "float square(float x) { return x * x; }\n"),
    /** Turns a direction about the vertical axis by a fraction of a full turn. */
    ROTATE_VECTOR("rotateVector",
        "vec3 rotateVector(vec3 v, float turn) { float a = 6.28318531 * turn; float c = cos(a); float s = sin(a); return vec3(c * v.x + s * v.z, v.y, c * v.z - s * v.x); }\n"),
    /**
     * Two squarings and one multiply: 0.5 gives 0.25 * 0.25 * 0.5 = 0.03125, as pow(0.5, 5) would.
     */
    POW_FIVE("powFive",
        "float powFive(float x) { float x2 = x * x; return x2 * x2 * x; }\n");

    private final String functionName;
    private final String shaderFunction;

    ShaderFunctions(String functionName, String shaderFunction) {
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
