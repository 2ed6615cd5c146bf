/*
 * Adds five scene-specific float attribute types to libGDX's FloatAttribute and lets each value
 * make its own binding. Each alias is registered once, when the class loads. libGDX's
 * Attribute.register returns the existing type for a known alias and gives a new type bit
 * otherwise. The extra constant names hold the same number, so any of them selects the same
 * attribute in a Material. copy and createFor both keep this subclass, so copies and bindings stay
 * AttributeValue instances.
 */
package material;

import app.material.MaterialAttributes;
import app.materialapi.MaterialProperty;
import com.badlogic.gdx.graphics.g3d.Attribute;
import materialbinding.TypedBinding;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;

/** libGDX's float attribute with the scene's extra material coefficients. */
public class FloatAttributeValue extends FloatAttribute implements AttributeValue {
    public static final String DiffuseCoefAlias = "diffuseCoef";
    public static final long DIFFUSE_COEF = register(DiffuseCoefAlias);
    public static final long DiffuseCoef = DIFFUSE_COEF;
    public static final long DIFFUSE_COEFF = DIFFUSE_COEF;
    public static final long DIFFUSE = DIFFUSE_COEF;
    public static final String SpecularCoefAlias = "specularCoef";
    public static final long SPECULAR_COEF = register(SpecularCoefAlias);
    public static final long SpecularCoef = SPECULAR_COEF;
    /** Rotation of the textures on the surface, in degrees. */
    public static final String RotationAlias = "textureRotation";
    public static final long ROTATION = register(RotationAlias);
    public static final long Rotation = ROTATION;
    public static final long TEXTURE_ROTATION = ROTATION;
    public static final String RoughnessAlias = "roughness";
    public static final long ROUGHNESS = register(RoughnessAlias);
    public static final String MetallicAlias = "metallic";
    public static final long METALLIC = register(MetallicAlias);
    public static final String EnvironmentCoeffAlias = "environmentCoeff";
    public static final long ENVIRONMENT_COEFF = register(EnvironmentCoeffAlias);

    public FloatAttributeValue(final long type) {
        super(type);
    }

    public FloatAttributeValue(final long type, final float value) {
        super(type, value);
    }

    @Override
    public Attribute copy() {
        // FloatAttribute.copy would return a plain FloatAttribute, so building this class keeps
        // createFor available on the copy.
        return new FloatAttributeValue(type, value);
    }

    @Override
    public MaterialProperty createFor(final MaterialAttributes usage) {
        // TypedBinding writes straight into the attribute it holds, so values set through the
        // binding change this instance.
        return new TypedBinding(usage, this);
    }
}
