/*
 * Carries a MaterialType enum as a libGDX attribute of one registered type. Hashing and ordering
 * both use the enum's ordinal, and null comes first.
 */
package material;

import app.material.MaterialAttributes;
import app.material.MaterialType;
import app.materialapi.MaterialProperty;
import com.badlogic.gdx.graphics.g3d.Attribute;

/** The material's type as a material attribute, so the shader provider and shaders can pick by it. */
public final class TextureAttributeValue extends Attribute implements AttributeValue {
    public static final String Alias = "materialType";
    public static final long ATTRIBUTE_TYPE = register(Alias);
    public static final long TYPE = ATTRIBUTE_TYPE;

    public MaterialType value;

    public TextureAttributeValue(final MaterialType value) {
        super(ATTRIBUTE_TYPE);
        this.value = value;
    }

    @Override
    public Attribute copy() {
        return new TextureAttributeValue(value);
    }

    @Override
    public int hashCode() {
        // A null type adds 0, the same as an ordinal-0 value, but compareTo still tells them
        // apart.
        return 991 * super.hashCode() + (value == null ? 0 : value.ordinal());
    }

    @Override
    public int compareTo(final Attribute other) {
        if (type != other.type) return type < other.type ? -1 : 1;
        // The cast relies on every attribute of this type being a TextureAttributeValue.
        final MaterialType otherValue = ((TextureAttributeValue) other).value;
        if (value == otherValue) return 0;
        if (value == null) return -1;
        // Null sorts first: null against any value gives -1, a value against null gives 1, and two
        // values follow the enum's declaration order.
        return otherValue == null ? 1 : value.compareTo(otherValue);
    }

    @Override
    public MaterialProperty createFor(final MaterialAttributes usage) {
        // The usage argument is not passed on; the binding gets only this attribute.
        return new ValueBinding(this);
    }
}
