/*
 * Plain data holder for one texture attachment. Model readers fill its public fields, and
 * renderers read them. Filtering defaults to linear and wrapping to repeat until a reader sets
 * other values. The UV set is stored once in texCoord, which getUvIndex and setUvIndex read and
 * write under a second name.
 */
package attachment;

import app.asset.EmbeddedImage;
import geometry.Point2D;
import graphics.TextureFilter;
import graphics.TextureWrap;

/**
 * A texture that a material attaches: where its image is (a path, a uri or an image embedded in a
 * binary buffer), how it is sampled and how it is placed on the UV map.
 */
public class Attachment {
    public String id;
    public String name;
    public String path;
    public String uri;
    /** The path is inside the app's assets rather than on the file system. */
    public boolean internal;
    public EmbeddedImage image;

    /**
     * Filtering defaults to linear for the general, minification and magnification filters alike.
     */
    public TextureFilter filter = TextureFilter.LINEAR;
    public TextureFilter minFilter = TextureFilter.LINEAR;
    public TextureFilter magFilter = TextureFilter.LINEAR;
    /**
     * Wrapping defaults to repeat on both axes, so UVs outside 0 to 1 tile.
     */
    public TextureWrap wrapS = TextureWrap.REPEAT;
    public TextureWrap wrapT = TextureWrap.REPEAT;

    public int texCoord;
    public int uvMap;
    public int dpi;
    public Point2D offset;
    public Point2D scale;
    public Point2D size;
    public Point2D resolution;
    public Point2D uvTranslation;
    public Point2D uvScaling;
    public Point2D imageResolution;

    /** Offset and scale of the texture in its atlas. */
    public float u;
    public float v;
    /**
     * The atlas scale starts at 1 on both axes, which leaves the coordinates unscaled.
     */
    public float scaleU = 1f;
    public float scaleV = 1f;

    /** Layer of the texture in its atlas, and its rotation in degrees (0 while loaders read none). */
    public int depth;
    public float rotation;

    /** The UV set the texture is mapped with (texCoord), under the name the model readers use. */
    public int getUvIndex() {
        return texCoord;
    }

    public void setUvIndex(final int uvIndex) {
        // Writes texCoord, so both names always refer to the same value.
        this.texCoord = uvIndex;
    }
}
