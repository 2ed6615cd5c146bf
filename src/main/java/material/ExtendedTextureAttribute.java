/*
 * Registers six more texture types with libGDX's attribute registry when the class loads, and adds
 * their bits to TextureAttribute.Mask so the TextureAttribute constructors accept them. Beside
 * libGDX's own offset and scale, each instance carries the texture's place inside an atlas, its
 * rotation, the image info and a shader flag. The copy constructor, set and copy carry all of
 * these together, so a copy matches its source.
 */
package material;

import com.badlogic.gdx.graphics.Texture;
import app.material.MaterialAttributes;
import app.materialapi.MaterialProperty;
import com.badlogic.gdx.graphics.g3d.Attribute;
import materialbinding.TypedBinding;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;

import geometry.Point2D;
import texture.GdxTexture;
import textures.Atlas;

/**
 * libGDX's texture attribute with the scene's extra texture kinds (alpha mask, shininess,
 * opacity, metallic-roughness, falloff, atlas), the placement of the texture in an atlas, and the
 * image's own size and resolution.
 */
public class ExtendedTextureAttribute extends TextureAttribute implements AttributeValue {
    public static final String AlphaMaskAlias = "alphaMaskTexture";
    /**
     * register gives the existing bit when the alias is already known; static fields run in
     * textual order, so all six are set before the static block reads them.
     */
    public static final long ALPHA_MASK = register(AlphaMaskAlias);
    /**
     * The same bit as ALPHA_MASK under a second name.
     */
    public static final long AlphaMask = ALPHA_MASK;
    public static final String ShininessTextureAlias = "shininessTexture";
    public static final long SHININESS_TEXTURE = register(ShininessTextureAlias);
    public static final String OpacityTextureAlias = "opacityTexture";
    public static final long OPACITY_TEXTURE = register(OpacityTextureAlias);
    public static final String MetallicRoughnessTextureAlias = "metallicRoughnessTexture";
    public static final long METALLIC_ROUGHNESS_TEXTURE = register(MetallicRoughnessTextureAlias);
    public static final String FalloffTextureAlias = "falloffTexture";
    public static final long FALLOFF_TEXTURE = register(FalloffTextureAlias);
    public static final String AtlasTextureAlias = "atlasTexture";
    public static final long ATLAS_TEXTURE = register(AtlasTextureAlias);

    static {
        // Without these bits in Mask, the TextureAttribute constructors reject the new types with
        // a GdxRuntimeException.
        Mask |= ALPHA_MASK | SHININESS_TEXTURE | OPACITY_TEXTURE | METALLIC_ROUGHNESS_TEXTURE | FALLOFF_TEXTURE
                | ATLAS_TEXTURE;
    }

    /** Size in pixels and resolution of the image the texture was made from (0 when unknown). */
    public static final class ImageInfo {
        public final Point2D pixelSize = new Point2D(0.0F, 0.0F);
        public int dpi;

        public Point2D pixelSize() {
            return pixelSize;
        }

        public int dpi() {
            return dpi;
        }

        /**
         * Copies the values, not the Point2D, so two infos never share one size object.
         */
        public ImageInfo set(final ImageInfo other) {
            pixelSize.set(other.pixelSize.x, other.pixelSize.y);
            dpi = other.dpi;
            return this;
        }
    }

    public final ImageInfo imageInfo = new ImageInfo();
    /** The alias of the texture's type, which names its shader defines. */
    public final String name = getAttributeAlias(type);
    /** Where the texture lies in its atlas, in UV units. */
    public float atlasOffsetU = 0.0F;
    public float atlasOffsetV = 0.0F;
    /**
     * A scale of 1 with an offset of 0 means the texture spans its whole atlas.
     */
    public float atlasScaleU = 1.0F;
    public float atlasScaleV = 1.0F;
    /** Whether a shader keeps this attribute among the ones it was compiled for. */
    public boolean keepInShader;
    /** The atlas the texture comes from, when it comes from one. */
    public Atlas atlas;
    /** Rotation of the texture on the surface, in degrees. */
    public float rotation;

    public ExtendedTextureAttribute(final long type) {
        super(type);
    }

    public ExtendedTextureAttribute(final long type, final Texture texture) {
        super(type, texture);
    }

    /** A texture of the atlas, placed by the offset and scale, turned by rotation degrees. */
    @SuppressWarnings("unchecked")
    public ExtendedTextureAttribute(final long type, final GdxTexture texture, final float offsetU, final float offsetV,
            final float scaleU, final float scaleV, final float rotation) {
        // libGDX's offset and scale take the given placement on the surface, while the atlas
        // fields take the texture's place in its atlas from texture itself; the two are kept
        // apart, not combined.
        super(type, texture.descriptor, offsetU, offsetV, scaleU, scaleV);
        this.atlas = texture;
        this.rotation = rotation;
        this.atlasOffsetU = texture.offsetU;
        this.atlasOffsetV = texture.offsetV;
        this.atlasScaleU = texture.scaleU;
        this.atlasScaleV = texture.scaleV;
    }

    public ExtendedTextureAttribute(final ExtendedTextureAttribute copyFrom) {
        // super copies the texture description, offset, scale and uv index; imageInfo is copied
        // here by value and atlas by reference. name needs no copying, since it follows from the
        // same type.
        super(copyFrom);
        imageInfo.set(copyFrom.imageInfo);
        atlasOffsetU = copyFrom.atlasOffsetU;
        atlasOffsetV = copyFrom.atlasOffsetV;
        atlasScaleU = copyFrom.atlasScaleU;
        atlasScaleV = copyFrom.atlasScaleV;
        keepInShader = copyFrom.keepInShader;
        atlas = copyFrom.atlas;
        rotation = copyFrom.rotation;
    }

    /** Takes the texture, its place and its image information from another texture attribute. */
    public void set(final ExtendedTextureAttribute other) {
        // Copies the descriptor's values into this attribute's own TextureDescriptor rather than
        // sharing it; type and name stay unchanged.
        textureDescription.set(other.textureDescription);
        offsetU = other.offsetU;
        offsetV = other.offsetV;
        scaleU = other.scaleU;
        scaleV = other.scaleV;
        uvIndex = other.uvIndex;
        imageInfo.set(other.imageInfo);
        atlasOffsetU = other.atlasOffsetU;
        atlasOffsetV = other.atlasOffsetV;
        atlasScaleU = other.atlasScaleU;
        atlasScaleV = other.atlasScaleV;
        keepInShader = other.keepInShader;
        atlas = other.atlas;
        rotation = other.rotation;
    }

    @Override
    public Attribute copy() {
        // Goes through the copy constructor, so the subclass and every extra field carry over.
        return new ExtendedTextureAttribute(this);
    }

    @Override
    public MaterialProperty createFor(final MaterialAttributes usage) {
        return new TypedBinding(usage, this);
    }
}
