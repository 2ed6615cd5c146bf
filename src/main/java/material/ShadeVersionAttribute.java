/*
 * Integer material attribute with its own type id, registered under the name "shadeVersion" as
 * dalviRen. copy() keeps the subclass, type and value.
 */
package material;

import com.badlogic.gdx.graphics.g3d.Attribute;

public final class ShadeVersionAttribute extends IntAttributeValue {
    final static public long dalviRen = register("shadeVersion");

    @Override
    public Attribute copy () {
        return new ShadeVersionAttribute(this.type, this.value);
    }

    public ShadeVersionAttribute(final long type, final int value) {
        super(type, value);
    }

    protected ShadeVersionAttribute() {
        super(0L);
    }
}
