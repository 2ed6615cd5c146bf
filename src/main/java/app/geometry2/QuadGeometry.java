/*
 * Builds one flat rectangle mesh from a stored size, facing normal, colour, offset and optional
 * texture atlas. The constructor fills its own vector and colour instances from the arguments.
 * createModel then turns that state into a MeshBuilder with four corners centred on the origin,
 * matching texture coordinates, tiling and colour. The builder is returned inside a named task
 * whose name carries the current time in milliseconds.
 */
package app.geometry2;

import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;

import app.assets5.AssetRequest;
import app.assets5.NamedTask;
import colors.Color4;
import mesh.MeshBuilder;
import geometry.Point2D;
import renderer.Geometry;
import textures.Atlas;
import gfx.TextureWrapMode;
import texture.Tiler;
import vector.Vector32;

public final class QuadGeometry extends Geometry {
    public final Color4 color;
    public final Vector32 offsetVector;
    public final Vector32 normal;
    /**
     * Full extent of the quad; the corners sit at plus or minus half of width and of height.
     */
    public final float width;
    public final float height;
    public final Atlas texture;

    /**
     * Each field gets a fresh instance that is then set from the argument, so the fields are never
     * the caller's own objects.
     */
    public QuadGeometry(final float width, final float height, final Vector32 normal, final Color4 color, final Atlas texture, final Vector32 offsetVector) {
        this.color = new Color4(1.0f);
        this.offsetVector = new Vector32(0.0f, 0.0f, 0.0f);
        this.normal = new Vector32(0.0f, 0.0f, 0.0f);
        this.width = width;
        this.height = height;
        this.texture = texture;
        this.color.set(color);
        this.normal.set(normal);
        this.offsetVector.set(offsetVector);
    }

    @Override
    public final AssetRequest createModel(final ComponentContainer2 lightComponentMap) {
        final MeshBuilder meshBuilder = new MeshBuilder();
        // Zero origin; every corner starts as a copy of it, so the quad is centred on x = 0. For
        // width 200, height 100 and a Y normal with offset y 5, the corners are (-100,5,-50),
        // (100,5,-50), (-100,5,50) and (100,5,50).
        final Vector32 vector32 = new Vector32(0.0f, 0.0f, 0.0f);
        meshBuilder.normal.set(this.normal);
        // A normal equal to Y lays the quad out in X and Z at height offsetVector.y; any other
        // normal lays it out in X and Y at depth offsetVector.z. Only the offset component on the
        // flat axis is used.
        if (meshBuilder.normal.equals(new Vector32(0.0f, 1.0f, 0.0f))) {
            // Corner indices pair with the texture coordinates set below: 0 is the minus-x minus-z
            // corner, 3 is plus-x minus-z, 1 is minus-x plus-z and 2 is plus-x plus-z.
            final Vector32[] vertices = meshBuilder.vertices;
            final Vector32 p = new Vector32(vector32);
            p.add(-this.width / 2.0f, this.offsetVector.y, -this.height / 2.0f);
            vertices[0] = p;
            final Vector32[] vertices2 = meshBuilder.vertices;
            final Vector32 p2 = new Vector32(vector32);
            p2.add(this.width / 2.0f, this.offsetVector.y, -this.height / 2.0f);
            vertices2[3] = p2;
            final Vector32[] vertices3 = meshBuilder.vertices;
            final Vector32 p3 = new Vector32(vector32);
            p3.add(-this.width / 2.0f, this.offsetVector.y, this.height / 2.0f);
            vertices3[1] = p3;
            final Vector32[] vertices4 = meshBuilder.vertices;
            final Vector32 p4 = new Vector32(vector32);
            p4.add(this.width / 2.0f, this.offsetVector.y, this.height / 2.0f);
            vertices4[2] = p4;
        }
        else {
            // Here index 0 is top left and 1 is bottom left, so the v coordinate grows as y goes
            // down.
            final Vector32[] vertices5 = meshBuilder.vertices;
            final Vector32 p5 = new Vector32(vector32);
            p5.add(-this.width / 2.0f, this.height / 2.0f, this.offsetVector.z);
            vertices5[0] = p5;
            final Vector32[] vertices6 = meshBuilder.vertices;
            final Vector32 p6 = new Vector32(vector32);
            p6.add(this.width / 2.0f, this.height / 2.0f, this.offsetVector.z);
            vertices6[3] = p6;
            final Vector32[] vertices7 = meshBuilder.vertices;
            final Vector32 p7 = new Vector32(vector32);
            p7.add(-this.width / 2.0f, -this.height / 2.0f, this.offsetVector.z);
            vertices7[1] = p7;
            final Vector32[] vertices8 = meshBuilder.vertices;
            final Vector32 p8 = new Vector32(vector32);
            p8.add(this.width / 2.0f, -this.height / 2.0f, this.offsetVector.z);
            vertices8[2] = p8;
        }
        final Point2D[] uvs = meshBuilder.uvs;
        final Point2D p9 = new Point2D(0.0f, 0.0f);
        uvs[0] = p9;
        final Point2D[] uvs2 = meshBuilder.uvs;
        final Point2D p10 = new Point2D(1.0f, 0.0f);
        uvs2[3] = p10;
        final Point2D[] uvs3 = meshBuilder.uvs;
        final Point2D p11 = new Point2D(0.0f, 1.0f);
        uvs3[1] = p11;
        final Point2D[] uvs4 = meshBuilder.uvs;
        final Point2D p12 = new Point2D(1.0f, 1.0f);
        uvs4[2] = p12;
        // Texture coordinates are turned on even when no atlas is given.
        meshBuilder.uvsEnabled = true;
        final Atlas texture = this.texture;
        // Without an atlas no tiler is set, and solid keeps the builder's own value.
        if (texture != null) {
            final TextureWrapMode repeat = TextureWrapMode.REPEAT;
            // Repeat wrapping lets tiling factors above 1 repeat the image: a 1000 by 250 quad
            // gets factors 2 and 0.5.
            texture.setWrap3(repeat, repeat);
            // The texture repeats once every 500 units of quad size.
            (meshBuilder.tiler = new Tiler(texture, 0)).setTiling(this.width / 500.0f, this.height / 500.0f, 0.0f, 0.0f);
            meshBuilder.solid = false;
        }
        meshBuilder.color.set(this.color);
        meshBuilder.alpha = this.color.a;
        // Two quads built in the same millisecond get the same name.
        return new NamedTask("Quad" + "_" + System.currentTimeMillis(), meshBuilder);
    }
}
