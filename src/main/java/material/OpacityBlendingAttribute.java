/*
 * A LibGDX BlendingAttribute that is always constructed with blending on and defaults to SRC_ALPHA
 * over ONE_MINUS_SRC_ALPHA at opacity 1. It copies itself as its own type and hands out opacity or
 * typed bindings depending on the usage.
 */
package material;

import static app.material.MaterialAttributes.OPACITY_USAGE;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;

import app.material.MaterialAttributes;
import binding.Binding;
import materialbinding.OpacityBinding;
import materialbinding.TypedBinding;

public final class OpacityBlendingAttribute extends BlendingAttribute
        implements BindableAttribute {

    /**
     * The argument is never read; every call gets the default blending setup.
     */
    public OpacityBlendingAttribute(final Object ignored) {
        super(true, GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, 1.0f);
    }

    /** Standard alpha blending at full opacity. */
    public OpacityBlendingAttribute() {
        this((Object) null);
    }

    public OpacityBlendingAttribute(
            final int sourceFunction, final int destFunction, final float opacity) {
        super(true, sourceFunction, destFunction, opacity);
    }

    public OpacityBlendingAttribute(final OpacityBlendingAttribute attribute) {
        // A null source gives the defaults. The || short-circuits, so blended is true for null and
        // otherwise copies the source's flag.
        super(
                attribute == null || attribute.blended,
                attribute == null ? GL20.GL_SRC_ALPHA : attribute.sourceFunction,
                attribute == null ? GL20.GL_ONE_MINUS_SRC_ALPHA : attribute.destFunction,
                attribute == null ? 1.0f : attribute.opacity);
    }

    @Override
    public BlendingAttribute copy() {
        // Returns this subclass rather than a plain BlendingAttribute, so copies keep their
        // binding behaviour.
        return new OpacityBlendingAttribute(this);
    }

    @Override
    public Binding toOpacityAttribute() {
        return new OpacityBinding(OPACITY_USAGE, this);
    }

    @Override
    public Binding forUsage(MaterialAttributes materialAttributes) {
        // Only OPACITY_USAGE gets an OpacityBinding; every other usage falls back to a
        // TypedBinding.
        return materialAttributes == OPACITY_USAGE
                ? new OpacityBinding(materialAttributes, this)
                : new TypedBinding(materialAttributes, this);
    }
}
