package shapes;

import colors.Color4;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import meshes.TexturedQuad;
import sprites.Separation;
import vector.Vector32;

/** A textured quad of a model built in memory, seen from both sides when doubleSided is set. */
public final class BoxGroup extends TexturedQuad {
    public boolean doubleSided;
    public Separation separation;
    /** The quad's corners, in order. */
    public final Vector32[] corners = vertices;
    public final Attributes materialAttributes = new Attributes();

    /** The quad's material values. */
    public final class Attributes {
        public void setColor(final Color4 value) {
            color.set(value);
        }
    }

    @Override
    public Material material() {
        final Material material = super.material();
        if (doubleSided) {
            material.set(IntAttribute.createCullFace(GL20.GL_NONE));
        }
        if (separation != null) {
            material.set(TextureAttribute.createDiffuse(textureOf(separation.region)));
        }
        return material;
    }
}
