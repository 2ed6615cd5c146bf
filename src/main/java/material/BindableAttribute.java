/*
 * Routes createFor to forUsage, so implementers supply only forUsage and toOpacityAttribute;
 * AttributeValue's getValue then gives forUsage's Binding.
 */
package material;

import app.material.MaterialAttributes;
import app.materialapi.MaterialProperty;
import binding.Binding;

/** A material attribute whose value can be bound, for its opacity or for a material usage. */
public interface BindableAttribute extends AttributeValue {
    Binding toOpacityAttribute();

    Binding forUsage(MaterialAttributes materialAttributes);

    @Override
    default MaterialProperty createFor(final MaterialAttributes usage) {
        return forUsage(usage);
    }
}
