/*
 * Adapts a TextureAttributeValue to Binding by reading and writing its value field as a
 * MaterialType. usage always reports UNKNOWN_USAGE.
 */
package material;

import app.material.MaterialAttributes;
import app.material.MaterialType;
import binding.Binding;

/*
 * Binding that reads and writes the value held by a TextureAttributeValue.
 */
public final class ValueBinding implements Binding {
    public final TextureAttributeValue attribute;

    public ValueBinding(TextureAttributeValue attribute) {
        this.attribute = attribute;
    }

    @Override
    public MaterialAttributes usage() {
        return MaterialAttributes.UNKNOWN_USAGE;
    }

    @Override
    public void copyFrom(final Binding another) {
        // The other binding's value must be a MaterialType or null; any other value throws
        // ClassCastException before the field changes.
        final MaterialType newType = (MaterialType) another.getValue();

        attribute.value = newType;
    }

    @Override
    public Object getValue() {
        return this.attribute.value;
    }

    @Override
    public void setValue(Object value) {
        final MaterialType newType = (MaterialType) value;

        attribute.value = newType;
    }
}
