/*
 * Pairs a quality level with its vertex and fragment source text; the two default fields are
 * mutable and stay at -1 until a caller sets them after construction.
 */
package core;

import app.scene3.ShaderQuality;

/** The sources of a shader for one quality level; a null source takes libGDX's default shader. */
public class ShaderConfig {
    public final ShaderQuality quality;
    public final String vertexSource;
    public final String fragmentSource;
    /** The cull face and depth function drawn with when the material sets none; -1 for none. */
    public int defaultCullFace = -1;
    /**
     * As with defaultCullFace, -1 means there is no default depth function.
     */
    public int defaultDepthFunc = -1;

    public ShaderConfig(final ShaderQuality quality, final String vertexSource, final String fragmentSource) {
        this.quality = quality;
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }
}
