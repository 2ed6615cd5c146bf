/*
 * Adds to ColorAttribute a copy that keeps this subclass and a createFor that wraps the attribute
 * in a TypedBinding for the requested usage.
 */
package material;

import app.material.MaterialAttributes;
import app.materialapi.MaterialProperty;
import com.badlogic.gdx.graphics.g3d.Attribute;
import materialbinding.TypedBinding;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;

/** libGDX's colour attribute as the scene's materials hold it. */
public class ColorAttributeValue extends ColorAttribute implements AttributeValue {

    public ColorAttributeValue(final long type) {
        super(type);
    }

    public ColorAttributeValue(final long type, final float r, final float g, final float b, final float a) {
        super(type, r, g, b, a);
    }

    @Override
    public Attribute copy() {
        // Overridden so copies stay ColorAttributeValue rather than plain ColorAttribute; the
        // colour components are copied by value, so the copy never shares the original's Color.
        return new ColorAttributeValue(type, color.r, color.g, color.b, color.a);
    }

    @Override
    public MaterialProperty createFor(final MaterialAttributes usage) {
        return new TypedBinding(usage, this);
    }
}
