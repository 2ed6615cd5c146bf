/*
 * Reads and writes only the opacity float of one BlendingAttribute, boxed as a Float, and leaves
 * the blend functions alone.
 */
package materialbinding;

import app.material.MaterialAttributes;
import binding.Binding;

import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;

/** The opacity of a blending attribute, as a Float. */
public final class OpacityBinding implements Binding {
    public final MaterialAttributes usage;
    public final BlendingAttribute attribute;

    public OpacityBinding(final MaterialAttributes usage, final BlendingAttribute attribute) {
        this.usage = usage;
        this.attribute = attribute;
    }

    @Override
    public MaterialAttributes usage() {
        return usage;
    }

    @Override
    public void copyFrom(final Binding another) {
        setValue(another.getValue());
    }

    @Override
    public Object getValue() {
        return attribute.opacity;
    }

    @Override
    public void setValue(final Object value) {
        // Unboxing makes a null value throw NullPointerException and any non-Float value throw
        // ClassCastException, so copyFrom needs a source whose value is a Float.
        attribute.opacity = (Float) value;
    }
}
