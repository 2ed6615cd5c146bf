/*
 * The interface offers a setter only for the value, which is untyped, not for the attribute.
 */
package app.model;

import app.material.MaterialAttributes;

/** An attribute of a material: its usage and its value. */
public interface AttributeEntry {
    MaterialAttributes getAttribute();

    Object getValue();

    void setValue(Object value);
}
