package cupboard;

import app.assets5.PayloadTask;
import app.material.MaterialContext;

/**
 * Shade descriptions for cupboard materials.
 */
public final class MaterialCatalog {

    public String label;

    /**
     * Shade description for the floor under a cupboard.
     */
    public final static PayloadTask floorMaterial;

    /**
     * Shade description for the niche walls around a cupboard.
     */
    public final static PayloadTask nicheMaterial;

    static {
        // Both shade descriptions share this one context, so they resolve against the same
        // materials folder.
        final MaterialContext context = new MaterialContext("3d/profiles/materials");
        // Built once in the static initializer; every cupboard and shell applies these same two
        // instances.
        floorMaterial =
                PayloadTask.createRemote(
                        "3d/profiles/materials/floor_material.g3dj",
                        context,
                        true
                );
        nicheMaterial =
                PayloadTask.createRemote(
                        "3d/profiles/materials/niche_material.g3dj",
                        context,
                        true
                );
    }
}
