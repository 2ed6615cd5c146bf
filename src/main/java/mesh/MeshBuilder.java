/*
 * Extends the quad's material. On top of what TexturedQuad.material sets, a non-solid quad with a
 * tiler gets the tiler's texture with its offset and scale, and an alpha below 1 adds blending.
 */
package mesh;

import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import meshes.TexturedQuad;
import texture.Tiler;

/** A quad of a model built in memory, flat coloured when solid or else covered by a tiled texture. */
public final class MeshBuilder extends TexturedQuad {
    public boolean uvsEnabled;
    public boolean solid = true;
    public Tiler tiler;
    public float alpha = 1.0F;

    @Override
    public Material material() {
        final Material material = super.material();
        if (!solid && tiler != null) {
            final TextureAttribute texture = TextureAttribute.createDiffuse(textureOf(tiler.texture));
            texture.offsetU = tiler.offsetU;
            texture.offsetV = tiler.offsetV;
            texture.scaleU = tiler.scaleU;
            texture.scaleV = tiler.scaleV;
            // Material.set replaces an attribute of the same type, so this tiled texture replaces
            // the region texture set by the superclass.
            material.set(texture);
        }
        if (alpha < 1.0F) {
            // This replaces any blending set from opacity: with opacity 0.5 and alpha 0.8, the
            // quad ends up at 0.8.
            material.set(new BlendingAttribute(alpha));
        }
        return material;
    }
}
