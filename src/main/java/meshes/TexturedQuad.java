/*
 * Describes one quad and turns it into a ModelBuilder part. addTo sets the node, picks the vertex
 * attributes, builds four corners from the arrays and emits them as a rectangle. material builds
 * the diffuse colour, culling, texture and blending attributes, and subclasses may extend it.
 * textureOf gets the libGDX Texture behind an atlas region.
 */
package meshes;

import shapes.Describable;
import colors.Color4;
import geometry.Point2D;
import sprites.Separation;
import texture.GdxTexture;
import textures.Atlas;
import vector.Vector32;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;

/**
 * A four-cornered face of a model built in memory: its corners in order, their UVs (and colours
 * when useVertexColors is set), its normal, its colour and the texture region drawn on it.
 */
public class TexturedQuad implements Describable {
    public boolean cull = true;
    public final Vector32[] vertices = new Vector32[4];
    public final Point2D[] uvs = new Point2D[4];
    public final Color4[] colors = new Color4[4];
    public boolean useVertexColors;
    public Separation texture;
    /** Whether the model disposes the texture with itself. */
    public boolean ownsTexture = true;
    public final Vector32 normal = new Vector32();
    public final Color4 color = new Color4(1.0F);

    /** Name of the quad's node in the model, for animation tracks; null lets the builder name it. */
    public String nodeName;
    public float opacity = 1.0F;

    /** Adds the quad to the model being built as one part of two triangles. */
    public static void addTo(final Describable part, final ModelBuilder builder) {
        final TexturedQuad quad = (TexturedQuad) part;
        // ModelBuilder.node starts a new node that the following part joins. Without a name, the
        // part goes into whatever node is current.
        if (quad.nodeName != null) {
            builder.node().id = quad.nodeName;
        }
        final Material material = quad.material();
        // Vertex colours enter the mask only when useVertexColors is set, so otherwise the colors
        // array is ignored.
        final long attributes = VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal
                | VertexAttributes.Usage.TextureCoordinates | (quad.useVertexColors ? VertexAttributes.Usage.ColorUnpacked : 0);
        final MeshPartBuilder mesh = builder.part("quad", GL20.GL_TRIANGLES, attributes, material);
        final MeshPartBuilder.VertexInfo[] corners = new MeshPartBuilder.VertexInfo[4];
        for (int i = 0; i < 4; i++) {
            // All four vertices must be set, because a null one throws NullPointerException here.
            final Vector32 vertex = quad.vertices[i];
            corners[i] = new MeshPartBuilder.VertexInfo().setPos(vertex.x, vertex.y, vertex.z)
                    .setNor(quad.normal.x, quad.normal.y, quad.normal.z);
            if (quad.uvs[i] != null) {
                corners[i].setUV(quad.uvs[i].x, quad.uvs[i].y);
            }
            if (quad.useVertexColors && quad.colors[i] != null) {
                corners[i].setCol(quad.colors[i].r, quad.colors[i].g, quad.colors[i].b, quad.colors[i].a);
            }
        }
        // rect takes the corners in order around the quad and builds two triangles from them, so
        // vertices must be given in that order.
        mesh.rect(corners[0], corners[1], corners[2], corners[3]);
    }

    /** The quad's material: its colour, its face culling, its texture and its opacity. */
    public Material material() {
        final Material material = new Material(ColorAttribute.createDiffuse(color.r, color.g, color.b, color.a));
        if (!cull) {
            // GL_NONE turns off face culling, so both sides of the quad are drawn.
            material.set(IntAttribute.createCullFace(GL20.GL_NONE));
        }
        if (texture != null) {
            material.set(TextureAttribute.createDiffuse(textureOf(texture.region)));
        }
        if (opacity < 1.0F) {
            // An opacity of exactly 1 adds no blending; 0.5, for example, adds blending at half
            // opacity.
            material.set(new BlendingAttribute(opacity));
        }
        return material;
    }

    public static Texture textureOf(final Atlas region) {
        // The cast throws ClassCastException if region is not a GdxTexture or if its descriptor's
        // texture is not a Texture.
        return (Texture) ((GdxTexture) region).descriptor.texture;
    }
}
