package shader;

import com.talrerel.osmose.android.adapters.AdapterHelpers;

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

    public String call(String... params) {
        return AdapterHelpers.buildSignature(this, params);
    }

    @Override
    public String getName() {
        return function.getName();
    }
}
