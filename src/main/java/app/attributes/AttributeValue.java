/*
 * An immutable one-field wrapper; the attribute is fixed at construction and not checked for null.
 */
package app.attributes;

import material.ExtendedTextureAttribute;

/** The value of a texture usage of a material: the texture attribute that holds it. */
public final class AttributeValue {
    public final ExtendedTextureAttribute attribute;

    public AttributeValue(final ExtendedTextureAttribute attribute) {
        this.attribute = attribute;
    }
}
