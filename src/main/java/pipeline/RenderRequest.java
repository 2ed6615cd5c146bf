/*
 * A mutable request: only the shader type is fixed at construction. The data, flags, line width
 * and stencil values are public fields that stay at their defaults (null, false, 0) until a caller
 * sets them.
 */
package pipeline;

import shaders.ShaderType;

/**
 * What a draw asks of the renderers: the shader type that picks the pass, the data that pass
 * draws (a camera frame or texture for the backgrounds) and the shading state of the model.
 */
public class RenderRequest {
    public final ShaderType shaderType;
    public Object data;
    /** Set for models written by the exporter; the material shaders build the HBM variant. */
    public boolean hbm;
    /** Line width of line meshes; 0 keeps the current GL line width. */
    public float lineWidth;
    public int stencilRef;
    public int stencilMask;

    public RenderRequest(final ShaderType shaderType) {
        this.shaderType = shaderType;
    }

    public final void setStencil(final int ref, final int mask) {
        this.stencilRef = ref;
        this.stencilMask = mask;
    }

    /**
     * Same as setStencil: both the reference and the mask are stored, not only the mask.
     */
    public final void setStencilMask(final int ref, final int mask) {
        setStencil(ref, mask);
    }
}
