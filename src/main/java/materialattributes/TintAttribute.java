/*
 * Builds a ColorAttribute of the given type from red, green, blue and alpha, and adds no behaviour
 * of its own.
 */
package materialattributes;

import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;

/** libGDX's colour attribute under the name the profile extrusion uses. */
public class TintAttribute extends ColorAttribute {
    public TintAttribute(final long type, final float r, final float g, final float b, final float a) {
        super(type, r, g, b, a);
    }
}
