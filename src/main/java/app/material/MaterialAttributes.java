/*
 * Names every usage key a material attribute map can hold and reports which of them are textures.
 */
package app.material;

import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;

import material.AttributeTypes;

/** The usages a material attribute can have, as keys of a material's attribute map. */
public enum MaterialAttributes {
    ALPHA_MASK_USAGE,
    AMBIENT_TEXTURE_USAGE,
    AMBIENT_USAGE,
    ATLAS_TEXTURE_USAGE,
    BLENDING_USAGE,
    BUMP_TEXTURE_USAGE,
    DIFFUSE_COEF_USAGE,
    DIFFUSE_TEXTURE_USAGE,
    DIFFUSE_USAGE,
    DOUBLE_SIDED_USAGE,
    EMISSIVE_TEXTURE_USAGE,
    EMISSIVE_USAGE,
    ENVIRONMENT_COEFF,
    FALLOFF_TEXTURE_USAGE,
    METALLIC_ROUGHNESS_TEXTURE_USAGE,
    METALLIC_USAGE,
    NB_ATLAS_TEXTURE_USAGE,
    NORMAL_TEXTURE_USAGE,
    OPACITY_TEXTURE_USAGE,
    OPACITY_USAGE,
    REFLECTION_TEXTURE_USAGE,
    REFLECTION_USAGE,
    ROUGHNESS_USAGE,
    SHININESS_TEXTURE_USAGE,
    SHININESS_USAGE,
    SPECULAR_COEF_USAGE,
    SPECULAR_TEXTURE_USAGE,
    SPECULAR_USAGE,
    TEXTURE_ROTATION_USAGE,
    UNKNOWN_USAGE;

    /** TEXTURE for a usage that a texture attribute holds, null for the others. */
    public AttributeType getType() {
        // The null check must come before TextureAttribute.is, which takes a long, because
        // unboxing a null Long would throw; a usage with no type, or a type outside the texture
        // bits, gives null, so callers must expect null.
        final Long type = AttributeTypes.typeOf(this);
        return type != null && TextureAttribute.is(type) ? AttributeType.TEXTURE : null;
    }
}
