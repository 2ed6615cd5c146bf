/*
 * Declares an attribute entry that can take another entry through add.
 */
package app.materialapi;

import app.model.AttributeEntry;

/** An attribute of a material for one usage, which takes the value of another entry. */
public interface MaterialProperty extends AttributeEntry {
    void add(AttributeEntry entry);
}
