/*
 * Builds shader text from a chunk's name alone, so any enum of names gets calls and declarations.
 */
package shader;

import com.talrerel.osmose.android.adapters.AdapterHelpers;

/**
 * A GLSL function or struct that shader sources inject: its name, which calls and declarations
 * are built on.
 */
public interface ShaderChunk {
    String getName();

    /** A call of this function with the given GLSL arguments. */
    default String call(String... params) {
        return AdapterHelpers.buildSignature(this, params);
    }

    /** A declaration of a variable or parameter of this struct type: "Type name". */
    default String var(String name) {
        // No semicolon is added; the caller ends the statement.
        return getName() + " " + name;
    }
}
