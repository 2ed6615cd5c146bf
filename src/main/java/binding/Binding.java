/*
 * Binds a material attribute to a value. Its defaults route getAttribute to usage and route add to
 * setValue.
 */
package binding;

import app.material.MaterialAttributes;
import app.materialapi.MaterialProperty;
import app.model.AttributeEntry;

/** The value of a material attribute for one usage, read and written through it. */
public interface Binding extends MaterialProperty {
    MaterialAttributes usage();

    void copyFrom(Binding another);

    void setValue(Object value);

    @Override
    default MaterialAttributes getAttribute() {
        return usage();
    }

    @Override
    default void add(final AttributeEntry entry) {
        // Adding an entry replaces the value with the entry's value; nothing accumulates.
        setValue(entry.getValue());
    }
}
