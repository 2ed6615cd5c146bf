/*
 * Maps each MaterialAttributes usage to a LibGDX attribute type id and back, and creates fresh
 * attribute value objects for those types. typeOf fills typeByUsage on its first call and then
 * answers lookups from that map. usageOf forces the fill and searches the same entries with
 * FurnitureQuery.findFirst and a CompositeHandler built from the type, turning the found entry
 * into its usage key. The public getters each delegate to a private factory that builds a new
 * attribute with the matching type id, so no instance is shared between callers.
 */
package material;

import static app.material.MaterialAttributes.*;

import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.IntAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

import app.cache.CompositeHandler;
import app.material.MaterialAttributes;
import query.FurnitureQuery;

/** Global Material attribute type registry. */
public abstract class AttributeTypes {
    /**
     * Filled once by typeOf. EnumMap iterates its keys in enum declaration order, which is the
     * order entrySet hands to the search in usageOf.
     */
    public static final EnumMap<MaterialAttributes, Long> typeByUsage =
            new EnumMap<>(MaterialAttributes.class);

    public static final EnumMap<MaterialAttributes, Long> usageByType =
            new EnumMap<>(MaterialAttributes.class);

    /**
     * A usage absent from the map and UNKNOWN_USAGE both return null, since UNKNOWN_USAGE is
     * stored with a null type; only containsKey tells them apart.
     */
    public static Long typeOf(final MaterialAttributes usage) {
        // Lazy fill: usageOf calls typeOf before reading typeByUsage, so it never sees an
        // empty map. The check and fill are not
        // synchronized.
        if (typeByUsage.isEmpty()) {
            // Color usages map to LibGDX ColorAttribute types, texture usages to TextureAttribute
            // or ExtendedTextureAttribute types, and scalar usages to FloatAttribute, IntAttribute
            // or the value classes' own type ids.
            typeByUsage.put(DIFFUSE_USAGE, ColorAttribute.Diffuse);
            // Types with no LibGDX counterpart come from constants on FloatAttributeValue,
            // IntAttributeValue and ExtendedTextureAttribute.
            typeByUsage.put(DIFFUSE_COEF_USAGE, FloatAttributeValue.DIFFUSE_COEF);
            typeByUsage.put(SPECULAR_USAGE, ColorAttribute.Specular);
            typeByUsage.put(SPECULAR_COEF_USAGE, FloatAttributeValue.SPECULAR_COEF);
            typeByUsage.put(SHININESS_USAGE, FloatAttribute.Shininess);
            // OPACITY_USAGE and BLENDING_USAGE share BlendingAttribute.Type, so a reverse lookup
            // of that type can return only one of the two usages.
            typeByUsage.put(OPACITY_USAGE, BlendingAttribute.Type);
            typeByUsage.put(BLENDING_USAGE, BlendingAttribute.Type);
            typeByUsage.put(REFLECTION_USAGE, ColorAttribute.Reflection);
            typeByUsage.put(DIFFUSE_TEXTURE_USAGE, TextureAttribute.Diffuse);
            typeByUsage.put(SPECULAR_TEXTURE_USAGE, TextureAttribute.Specular);
            typeByUsage.put(SHININESS_TEXTURE_USAGE, ExtendedTextureAttribute.SHININESS_TEXTURE);
            typeByUsage.put(OPACITY_TEXTURE_USAGE, ExtendedTextureAttribute.OPACITY_TEXTURE);
            typeByUsage.put(REFLECTION_TEXTURE_USAGE, TextureAttribute.Reflection);
            typeByUsage.put(TEXTURE_ROTATION_USAGE, FloatAttributeValue.ROTATION);
            typeByUsage.put(ROUGHNESS_USAGE, FloatAttributeValue.ROUGHNESS);
            typeByUsage.put(METALLIC_USAGE, FloatAttributeValue.METALLIC);
            typeByUsage.put(METALLIC_ROUGHNESS_TEXTURE_USAGE, ExtendedTextureAttribute.METALLIC_ROUGHNESS_TEXTURE);
            typeByUsage.put(ATLAS_TEXTURE_USAGE, ExtendedTextureAttribute.ATLAS_TEXTURE);
            typeByUsage.put(NB_ATLAS_TEXTURE_USAGE, IntAttributeValue.NB_ATLAS);
            typeByUsage.put(FALLOFF_TEXTURE_USAGE, ExtendedTextureAttribute.FALLOFF_TEXTURE);
            typeByUsage.put(ENVIRONMENT_COEFF, FloatAttributeValue.ENVIRONMENT_COEFF);
            typeByUsage.put(AMBIENT_USAGE, ColorAttribute.Ambient);
            typeByUsage.put(EMISSIVE_USAGE, ColorAttribute.Emissive);
            // ALPHA_MASK_USAGE is stored under LibGDX's alpha-test float type, and
            // DOUBLE_SIDED_USAGE under its cull-face int type.
            typeByUsage.put(ALPHA_MASK_USAGE, FloatAttribute.AlphaTest);
            typeByUsage.put(DOUBLE_SIDED_USAGE, IntAttribute.CullFace);
            typeByUsage.put(AMBIENT_TEXTURE_USAGE, TextureAttribute.Ambient);
            typeByUsage.put(EMISSIVE_TEXTURE_USAGE, TextureAttribute.Emissive);
            typeByUsage.put(NORMAL_TEXTURE_USAGE, TextureAttribute.Normal);
            typeByUsage.put(BUMP_TEXTURE_USAGE, TextureAttribute.Bump);
            // This explicit null entry keeps UNKNOWN_USAGE in the map, so it also appears among
            // the entries that usageOf searches.
            typeByUsage.put(MaterialAttributes.UNKNOWN_USAGE, null);
        }

        return typeByUsage.get(usage);
    }

    public static MaterialAttributes usageOf(final Long type) {
        // The return value is discarded; the call is made only for its fill.
        typeOf(UNKNOWN_USAGE);
        // The search runs over entries rather than values, so a hit yields the usage key directly.
        final Map.Entry result =
                (Map.Entry) FurnitureQuery.findFirst(
                        new CompositeHandler(type, 11),
                        typeByUsage.entrySet());

        // When no entry matches, the result is UNKNOWN_USAGE rather than null, so callers always
        // receive a usage.
        return result == null ? UNKNOWN_USAGE : (MaterialAttributes) result.getKey();
    }

    /**
     * Objects.equals makes the check null-safe: matchesEntry(null, e) is true when e maps to null,
     * as the UNKNOWN_USAGE entry does.
     */
    public static boolean matchesEntry(final Long type, final Map.Entry entry) {
        return Objects.equals(entry.getValue(), type);
    }

    // attributes getters

    public static IntAttributeValue nbAtlas() {
        // Each getter calls its factory anew, so every call returns a distinct object.
        return createNbAtlas();
    }

    public static FloatAttributeValue diffuseCoef() {
        // Scalar getters wrap the same type ids stored in typeByUsage; for example, diffuseCoef
        // uses FloatAttributeValue.DIFFUSE_COEF, the type of DIFFUSE_COEF_USAGE.
        return createDiffuseCoef();
    }

    public static FloatAttributeValue roughness() {
        return createRoughness();
    }

    public static FloatAttributeValue environmentCoeff() {
        return createEnvironmentCoeff();
    }

    public static FloatAttributeValue metallic() {
        return createMetallic();
    }

    public static FloatAttributeValue specularCoef() {
        return createSpecularCoef();
    }

    public static FloatAttributeValue shininess() {
        // shininess uses FloatAttribute.Shininess, matching SHININESS_USAGE, while
        // shininessTexture uses ExtendedTextureAttribute.SHININESS_TEXTURE.
        return createShininess();
    }

    public static IntAttributeValue cullFace() {
        // cullFace builds on IntAttribute.CullFace, the type stored for DOUBLE_SIDED_USAGE.
        return createCullFace();
    }

    public static FloatAttributeValue alphaMask() {
        return createAlphaMask();
    }

    public static FloatAttributeValue rotation() {
        return createRotation();
    }

    public static ColorAttributeValue reflectionColor() {
        // Color getters pair with texture getters on the same LibGDX channel, such as
        // reflectionColor and reflectionTexture.
        return createReflectionColor();
    }

    public static ColorAttributeValue diffuseColor() {
        return createDiffuseColor();
    }

    public static ColorAttributeValue specularColor() {
        return createSpecularColor();
    }

    public static ColorAttributeValue ambientColor() {
        return createAmbientColor();
    }

    public static ColorAttributeValue emissiveColor() {
        return createEmissiveColor();
    }

    public static ExtendedTextureAttribute emissiveTexture() {
        // Every texture getter returns ExtendedTextureAttribute, whether its type id is a stock
        // TextureAttribute one or one of ExtendedTextureAttribute's own constants.
        return createEmissiveTexture();
    }

    public static ExtendedTextureAttribute diffuseTexture() {
        return createDiffuseTexture();
    }

    public static ExtendedTextureAttribute ambientTexture() {
        return createAmbientTexture();
    }

    public static ExtendedTextureAttribute specularTexture() {
        return createSpecularTexture();
    }

    public static ExtendedTextureAttribute shininessTexture() {
        return createShininessTexture();
    }

    public static ExtendedTextureAttribute opacityTexture() {
        return createOpacityTexture();
    }

    public static ExtendedTextureAttribute bumpTexture() {
        return createBumpTexture();
    }

    public static ExtendedTextureAttribute normalTexture() {
        return createNormalTexture();
    }

    public static ExtendedTextureAttribute atlasTexture() {
        return createAtlasTexture();
    }

    public static ExtendedTextureAttribute metallicRoughnessTexture() {
        return createMetallicRoughnessTexture();
    }

    public static ExtendedTextureAttribute falloffTexture() {
        return createFalloffTexture();
    }

    public static ExtendedTextureAttribute reflectionTexture() {
        return createReflectionTexture();
    }

    // factory methods

    private static ColorAttributeValue createAmbientColor() {
        return new ColorAttributeValue(ColorAttribute.Ambient);
    }

    private static ColorAttributeValue createDiffuseColor() {
        return new ColorAttributeValue(ColorAttribute.Diffuse);
    }

    private static ColorAttributeValue createEmissiveColor() {
        return new ColorAttributeValue(ColorAttribute.Emissive);
    }

    private static ExtendedTextureAttribute createAmbientTexture() {
        return new ExtendedTextureAttribute(TextureAttribute.Ambient);
    }

    private static ExtendedTextureAttribute createEmissiveTexture() {
        return new ExtendedTextureAttribute(TextureAttribute.Emissive);
    }

    private static ExtendedTextureAttribute createDiffuseTexture() {
        return new ExtendedTextureAttribute(TextureAttribute.Diffuse);
    }

    private static ExtendedTextureAttribute createSpecularTexture() {
        return new ExtendedTextureAttribute(TextureAttribute.Specular);
    }

    private static ExtendedTextureAttribute createShininessTexture() {
        return new ExtendedTextureAttribute(ExtendedTextureAttribute.SHININESS_TEXTURE);
    }

    private static ExtendedTextureAttribute createOpacityTexture() {
        return new ExtendedTextureAttribute(ExtendedTextureAttribute.OPACITY_TEXTURE);
    }

    private static ExtendedTextureAttribute createBumpTexture() {
        return new ExtendedTextureAttribute(TextureAttribute.Bump);
    }

    private static ExtendedTextureAttribute createNormalTexture() {
        return new ExtendedTextureAttribute(TextureAttribute.Normal);
    }

    private static ExtendedTextureAttribute createAtlasTexture() {
        return new ExtendedTextureAttribute(ExtendedTextureAttribute.ATLAS_TEXTURE);
    }

    private static ExtendedTextureAttribute createMetallicRoughnessTexture() {
        return new ExtendedTextureAttribute(ExtendedTextureAttribute.METALLIC_ROUGHNESS_TEXTURE);
    }

    private static ExtendedTextureAttribute createFalloffTexture() {
        return new ExtendedTextureAttribute(ExtendedTextureAttribute.FALLOFF_TEXTURE);
    }

    private static ExtendedTextureAttribute createReflectionTexture() {
        return new ExtendedTextureAttribute(TextureAttribute.Reflection);
    }

    private static ColorAttributeValue createReflectionColor() {
        return new ColorAttributeValue(ColorAttribute.Reflection);
    }

    private static ColorAttributeValue createSpecularColor() {
        return new ColorAttributeValue(ColorAttribute.Specular);
    }

    private static FloatAttributeValue createAlphaMask() {
        // Paired with the ALPHA_MASK_USAGE entry of typeByUsage.
        return new FloatAttributeValue(FloatAttribute.AlphaTest);
    }

    private static IntAttributeValue createCullFace() {
        // Paired with the DOUBLE_SIDED_USAGE entry of typeByUsage.
        return new IntAttributeValue(IntAttribute.CullFace);
    }

    private static FloatAttributeValue createDiffuseCoef() {
        return new FloatAttributeValue(FloatAttributeValue.DIFFUSE_COEF);
    }

    private static FloatAttributeValue createSpecularCoef() {
        return new FloatAttributeValue(FloatAttributeValue.SPECULAR_COEF);
    }

    private static FloatAttributeValue createShininess() {
        return new FloatAttributeValue(FloatAttribute.Shininess);
    }

    private static FloatAttributeValue createRotation() {
        return new FloatAttributeValue(FloatAttributeValue.ROTATION);
    }

    private static FloatAttributeValue createRoughness() {
        return new FloatAttributeValue(FloatAttributeValue.ROUGHNESS);
    }

    private static FloatAttributeValue createMetallic() {
        return new FloatAttributeValue(FloatAttributeValue.METALLIC);
    }

    private static IntAttributeValue createNbAtlas() {
        // The only IntAttributeValue factory with a type id defined on IntAttributeValue;
        // createCullFace uses LibGDX's.
        return new IntAttributeValue(IntAttributeValue.NB_ATLAS);
    }

    private static FloatAttributeValue createEnvironmentCoeff() {
        // Uses the same type id as the ENVIRONMENT_COEFF key of typeByUsage.
        return new FloatAttributeValue(FloatAttributeValue.ENVIRONMENT_COEFF);
    }
}
