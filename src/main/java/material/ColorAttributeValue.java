package material;

import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;

/** libGDX's colour attribute as the scene's materials hold it. */
public class ColorAttributeValue extends ColorAttribute {

    public ColorAttributeValue(final long type) {
        super(type);
    }

    public ColorAttributeValue(final long type, final float r, final float g, final float b, final float a) {
        super(type, r, g, b, a);
    }

    @Override
    public Attribute copy() {
        return new ColorAttributeValue(type, color.r, color.g, color.b, color.a);
    }
}
