/*
 * Adds the nbAtlas int attribute type to libGDX's IntAttribute, registering its alias when the
 * class loads. copy and createFor keep this subclass, so copies still make their own TypedBinding,
 * which reads and writes the int as an Integer.
 */
package material;

import app.material.MaterialAttributes;
import app.materialapi.MaterialProperty;
import com.badlogic.gdx.graphics.g3d.Attribute;
import materialbinding.TypedBinding;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;

/** libGDX's int attribute with the scene's extra material values. */
public class IntAttributeValue extends IntAttribute implements AttributeValue {
    /** Number of textures packed in the material's atlas. */
    public static final String NbAtlasAlias = "nbAtlas";
    public static final long NB_ATLAS = register(NbAtlasAlias);

    public IntAttributeValue(final long type) {
        super(type);
    }

    public IntAttributeValue(final long type, final int value) {
        super(type, value);
    }

    @Override
    public Attribute copy() {
        return new IntAttributeValue(type, value);
    }

    @Override
    public MaterialProperty createFor(final MaterialAttributes usage) {
        return new TypedBinding(usage, this);
    }
}
