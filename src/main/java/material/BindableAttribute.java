package material;

import app.material.MaterialAttributes;
import binding.Binding;

/** A material attribute whose value can be bound, for its opacity or for a material usage. */
public interface BindableAttribute {
    Binding toOpacityAttribute();

    Binding forUsage(MaterialAttributes materialAttributes);
}
