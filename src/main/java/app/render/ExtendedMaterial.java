/*
 * Adds no behaviour: it only exposes libgdx's Material copy constructor under its own type.
 */
package app.render;

import com.badlogic.gdx.graphics.g3d.Material;

/** A libgdx material made as a copy of another, with its id and attributes. */
public final class ExtendedMaterial extends Material {
    public ExtendedMaterial(final Material copyFrom) {
        super(copyFrom);
    }
}
