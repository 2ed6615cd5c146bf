/*
 * Exposes one attribute's value as an Object, choosing its form by the attribute's class in a
 * fixed order: colour, float, int, extended texture, and anything else is taken as blending.
 * copyFrom passes the other binding's getValue straight to setValue, so both bindings must hold
 * the same kind of attribute.
 */
package materialbinding;

import app.attributes.AttributeValue;
import app.material.MaterialAttributes;
import binding.Binding;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;

import material.ExtendedTextureAttribute;

/**
 * The value of a material attribute for a usage: a colour, a number, a texture (as an
 * AttributeValue) or the blending itself, after the attribute's kind.
 */
public final class TypedBinding implements Binding {
    public final MaterialAttributes usage;
    public final Attribute attribute;

    public TypedBinding(final MaterialAttributes usage, final Attribute attribute) {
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
        if (attribute instanceof ColorAttribute) {
            // This is the attribute's own Color object, not a copy, so changing it changes the
            // attribute.
            return ((ColorAttribute) attribute).color;
        } else if (attribute instanceof FloatAttribute) {
            return ((FloatAttribute) attribute).value;
        } else if (attribute instanceof IntAttribute) {
            return ((IntAttribute) attribute).value;
        } else if (attribute instanceof ExtendedTextureAttribute) {
            return new AttributeValue((ExtendedTextureAttribute) attribute);
        }
        // For blending, the live attribute itself is returned. setValue copies its four fields
        // instead of keeping the reference.
        return attribute;
    }

    @Override
    public void setValue(final Object value) {
        // The checks run in the same order as in getValue, so a value from one binding fits the
        // setter of another binding of the same kind.
        if (attribute instanceof ColorAttribute) {
            ((ColorAttribute) attribute).color.set((Color) value);
        } else if (attribute instanceof FloatAttribute) {
            ((FloatAttribute) attribute).value = (Float) value;
        } else if (attribute instanceof IntAttribute) {
            ((IntAttribute) attribute).value = (Integer) value;
        } else if (attribute instanceof ExtendedTextureAttribute) {
            ((ExtendedTextureAttribute) attribute).set(((AttributeValue) value).attribute);
        } else {
            // Any attribute that matched none of the kinds above must be a BlendingAttribute, or
            // this cast throws ClassCastException.
            final BlendingAttribute blending = (BlendingAttribute) attribute;
            final BlendingAttribute other = (BlendingAttribute) value;
            blending.blended = other.blended;
            blending.sourceFunction = other.sourceFunction;
            blending.destFunction = other.destFunction;
            blending.opacity = other.opacity;
        }
    }
}
