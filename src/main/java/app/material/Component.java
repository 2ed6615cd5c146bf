/*
 * Stores the value given to the protected constructor in two final fields, value and data, which
 * therefore always hold the same reference.
 */
package app.material;

/**
 * A value of a material attribute (a colour, a number, a flag, a texture ...). The Java code reads
 * it as value and the Kotlin code as data: both hold the same object.
 */
public abstract class Component {
    public final Object value;
    public final Object data;

    protected Component(final Object value) {
        this.value = value;
        this.data = value;
    }
}
