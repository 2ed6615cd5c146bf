package core;

import app.scene3.ShaderQuality;

/** The sources of a shader for one quality level; a null source takes libGDX's default shader. */
public class ShaderConfig {
    public final ShaderQuality quality;
    public final String vertexSource;
    public final String fragmentSource;

    public ShaderConfig(final ShaderQuality quality, final String vertexSource, final String fragmentSource) {
        this.quality = quality;
        this.vertexSource = vertexSource;
        this.fragmentSource = fragmentSource;
    }
}
