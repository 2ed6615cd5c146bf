/*
 * getValue is built on createFor and derives the usage from the attribute's type through
 * AttributeTypes.usageOf. Implementers must therefore also be a libGDX Attribute, or the cast
 * throws ClassCastException.
 */
package material;

import app.material.MaterialAttributes;
import app.materialapi.MaterialProperty;

import com.badlogic.gdx.graphics.g3d.Attribute;

/** A material attribute that gives the binding of its value for a usage. */
public interface AttributeValue extends MaterialSlot {
    MaterialProperty createFor(MaterialAttributes usage);

    @Override
    default Object getValue() {
        return createFor(AttributeTypes.usageOf(((Attribute) this).type));
    }
}
