/*
 * Subclass of libGDX's BaseShader.Uniform with no behaviour of its own; each constructor forwards
 * to the matching super constructor, where any mask left out defaults to 0, meaning no attribute
 * is required.
 */
package core;

import com.badlogic.gdx.graphics.g3d.shaders.BaseShader;

/** A uniform of the scene's shaders, found by its name; the masks say which attributes it needs. */
public class Uniform extends BaseShader.Uniform {

    public Uniform(final String alias) {
        super(alias);
    }

    public Uniform(final String alias, final long materialMask) {
        super(alias, materialMask);
    }

    public Uniform(final String alias, final long materialMask, final long environmentMask) {
        super(alias, materialMask, environmentMask);
    }

    public Uniform(final String alias, final long materialMask, final long environmentMask, final long overallMask) {
        super(alias, materialMask, environmentMask, overallMask);
    }
}
