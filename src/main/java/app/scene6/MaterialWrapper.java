/*
 * Lets a libgdx Material be read and extended through MaterialView, with each attribute named by a
 * MaterialAttributes usage. The collection operations pass this wrapper as the source to query
 * helpers such as FurnitureQuery, Folds, BodyPredicate and FilterIterable. To resolve an
 * attribute, the usage is first turned into a libgdx attribute type by AttributeTypes.typeOf.
 * findAttribute only reads an attribute already on the material. attributeFor creates and stores a
 * default one when none is found. Either way, the returned MaterialProperty comes from the stored
 * AttributeValue's createFor.
 */
package app.scene6;

import app.assets5.AssetRequest;
import app.material.MaterialAttributes;
import app.materialapi.MaterialProperty;
import app.materialapi.MaterialView;
import app.render.ExtendedMaterial;
import functional.ComponentProvider;
import functional.Predicate2;
import query.BodyPredicate;
import query.ExecutorsProvider;
import query.FilterIterable;
import query.Folds;
import query.FurnitureQuery;
import query.Selection;

import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Material;

import java.util.Iterator;

import material.AttributeTypes;
import material.AttributeValue;
import material.ColorAttributeValue;
import material.ExtendedTextureAttribute;
import material.FloatAttributeValue;
import material.IntAttributeValue;
import material.OpacityBlendingAttribute;

/**
 * Exposes a libgdx {@link Material} as a concrete implementation of {@link MaterialView}.
 */
public final class MaterialWrapper implements MaterialView {

  /**
   * The wrapped libgdx material; attributeFor adds attributes to it and getMaterial hands it back.
   */
  public final Material material;
  public final AssetRequest context;

  /**
   * Constructor.
   *
   * @param materialIn the libgdx {@link Material} that will be wrapped
   * @param context    the associated {@link AssetRequest}
   */
  public MaterialWrapper(Material materialIn, AssetRequest context) {
    // This constructor leaves the material's existing id in place.
    this.material = materialIn;
    this.material.id = materialIn.id;
    this.context = context;
  }

  /**
   * Constructor that also assigns the id of the wrapped material.
   *
   * @param materialIn the material that will be wrapped
   * @param id         the id given to the material
   * @param context    the associated {@link AssetRequest}
   */
  public MaterialWrapper(ExtendedMaterial materialIn, String id, AssetRequest context) {
    this.material = materialIn;
    // Here the id is overwritten, so the material now carries the caller's id.
    this.material.id = id;
    this.context = context;
  }


  @Override
  public Iterator iterator() {
    // Iteration is handed to ComponentIterator over this wrapper.
    return new ComponentIterator(this, null);
  }


  @Override
  public boolean any(Predicate2 predicate) {
    // True exactly when find returns non-null, so a match that find reports as null counts as no
    // match.
    return FurnitureQuery.find(predicate, this) != null;
  }


  @Override
  public boolean contains(Object element) {
    return FurnitureQuery.contains(this, element);
  }


  @Override
  public Selection filter(Predicate2 predicate) {
    // Returns a Selection with this wrapper as its source and the predicate as its filter.
    return new BodyPredicate(predicate, this);
  }


  @Override
  public Object first(Predicate2 predicate) {
    // Returns the same value that any tests against null.
    return FurnitureQuery.find(predicate, this);
  }


  @Override
  public Selection map(ComponentProvider transform) {
    // Returns a Selection that applies transform to this wrapper's elements.
    return new FilterIterable(transform, this);
  }


  @Override
  public Object reduce(ExecutorsProvider reducer, Object initial) {
    // Folds the elements with reducer, starting from initial.
    return Folds.fold(this, reducer, initial);
  }


  public MaterialProperty findAttribute(MaterialAttributes requestedAttribute) {
    // Yields null both when typeOf finds no type for the usage and when the material lacks an
    // attribute of that type; it never adds anything to the material.
    final Long type = AttributeTypes.typeOf(requestedAttribute);
    return type != null && material.has(type) ? ((AttributeValue) material.get(type)).createFor(requestedAttribute) : null;
  }


  /**
   * Get-or-create counterpart of findAttribute. An existing attribute of the mapped type is
   * reused. Otherwise a default one from AttributeTypes is stored on the material first and then
   * wrapped. This create path is also taken when typeOf returns null.
   */
  public MaterialProperty attributeFor(final MaterialAttributes requestedAttribute) {
    final Long type = AttributeTypes.typeOf(requestedAttribute);

    // If the type is already registered then return the result.
    if (type != null && material.has(type)) {
      return ((AttributeValue) material.get(type)).createFor(requestedAttribute);
    }
    // Create a new attribute based on the requested usage.
    Attribute attribute;
    AttributeValue wrapper;

    // Each case builds one object that is both the libgdx Attribute stored on the material and the
    // AttributeValue that makes the returned property, so the two variables hold the same
    // instance. A null requestedAttribute that reaches this switch throws a NullPointerException,
    // as switching on a null enum does.
    switch (requestedAttribute) {
      case DIFFUSE_USAGE:
        final ColorAttributeValue diffuse = AttributeTypes.diffuseColor();
        attribute = diffuse;
        wrapper = diffuse;
        break;
      case SPECULAR_USAGE:
        final ColorAttributeValue specular = AttributeTypes.specularColor();
        attribute = specular;
        wrapper = specular;
        break;
      case AMBIENT_USAGE:
        final ColorAttributeValue ambient = AttributeTypes.ambientColor();
        attribute = ambient;
        wrapper = ambient;
        break;
      case EMISSIVE_USAGE:
        final ColorAttributeValue emissive = AttributeTypes.emissiveColor();
        attribute = emissive;
        wrapper = emissive;
        break;
      case REFLECTION_USAGE:
        final ColorAttributeValue reflection = AttributeTypes.reflectionColor();
        attribute = reflection;
        wrapper = reflection;
        break;
      case SHININESS_USAGE:
        final FloatAttributeValue shininess = AttributeTypes.shininess();
        attribute = shininess;
        wrapper = shininess;
        break;

      case DIFFUSE_COEF_USAGE:
        final FloatAttributeValue diffuseCoef = AttributeTypes.diffuseCoef();
        attribute = diffuseCoef;
        wrapper = diffuseCoef;
        break;
      case SPECULAR_COEF_USAGE:
        final FloatAttributeValue reflection1 = AttributeTypes.specularCoef();
        attribute = reflection1;
        wrapper = reflection1;
        break;
      case TEXTURE_ROTATION_USAGE:
        final FloatAttributeValue wTexureRotationAttribute = AttributeTypes.rotation();
        attribute = wTexureRotationAttribute;
        wrapper = wTexureRotationAttribute;
        break;
      // OPACITY_USAGE and BLENDING_USAGE both build an OpacityBlendingAttribute with a null
      // argument, so either usage stores the same kind of attribute.
      case OPACITY_USAGE:
        final OpacityBlendingAttribute blendingAttribute = new OpacityBlendingAttribute(null);
        attribute = blendingAttribute;
        wrapper = blendingAttribute;
        break;
      case BLENDING_USAGE:
        final OpacityBlendingAttribute opacityAttribute = new OpacityBlendingAttribute(null);
        attribute = opacityAttribute;
        wrapper = opacityAttribute;
        break;
      case ROUGHNESS_USAGE:
        final FloatAttributeValue roughnessAttribute = AttributeTypes.roughness();
        attribute = roughnessAttribute;
        wrapper = roughnessAttribute;
        break;
      case METALLIC_USAGE:
        final FloatAttributeValue metallicAttribute = AttributeTypes.metallic();
        attribute = metallicAttribute;
        wrapper = metallicAttribute;
        break;

      case FALLOFF_TEXTURE_USAGE:
        final ExtendedTextureAttribute falloffAttribute = AttributeTypes.falloffTexture();
        attribute = falloffAttribute;
        wrapper = falloffAttribute;
        break;
      case NB_ATLAS_TEXTURE_USAGE:
        final IntAttributeValue atlasTextureNbAttribute = AttributeTypes.nbAtlas();
        attribute = atlasTextureNbAttribute;
        wrapper = atlasTextureNbAttribute;
        break;
      case ATLAS_TEXTURE_USAGE:
        final ExtendedTextureAttribute atlasTextureAttribute = AttributeTypes.atlasTexture();
        attribute = atlasTextureAttribute;
        wrapper = atlasTextureAttribute;
        break;
      case DOUBLE_SIDED_USAGE:
        final IntAttributeValue doubleSidedAttribute = AttributeTypes.cullFace();
        attribute = doubleSidedAttribute;
        wrapper = doubleSidedAttribute;
        break;
      case ENVIRONMENT_COEFF:
        final FloatAttributeValue environmentCoeffAttribute = AttributeTypes.environmentCoeff();
        attribute = environmentCoeffAttribute;
        wrapper = environmentCoeffAttribute;
        break;

      case ALPHA_MASK_USAGE:
        final FloatAttributeValue alphaMaskAttribute = AttributeTypes.alphaMask();
        attribute = alphaMaskAttribute;
        wrapper = alphaMaskAttribute;
        break;
      case DIFFUSE_TEXTURE_USAGE:
        final ExtendedTextureAttribute diffuseTexture = AttributeTypes.diffuseTexture();
        attribute = diffuseTexture;
        wrapper = diffuseTexture;
        break;
      case AMBIENT_TEXTURE_USAGE:
        final ExtendedTextureAttribute ambientTexture = AttributeTypes.ambientTexture();
        attribute = ambientTexture;
        wrapper = ambientTexture;
        break;
      case BUMP_TEXTURE_USAGE:
        final ExtendedTextureAttribute bumpTexture = AttributeTypes.bumpTexture();
        attribute = bumpTexture;
        wrapper = bumpTexture;
        break;
      case EMISSIVE_TEXTURE_USAGE:
        final ExtendedTextureAttribute emissiveTexture = AttributeTypes.emissiveTexture();
        attribute = emissiveTexture;
        wrapper = emissiveTexture;
        break;
      case NORMAL_TEXTURE_USAGE:
        final ExtendedTextureAttribute normalTexture = AttributeTypes.normalTexture();
        attribute = normalTexture;
        wrapper = normalTexture;
        break;
      case SHININESS_TEXTURE_USAGE:
        final ExtendedTextureAttribute shininessTexture = AttributeTypes.shininessTexture();
        attribute = shininessTexture;
        wrapper = shininessTexture;
        break;
      case OPACITY_TEXTURE_USAGE:
        final ExtendedTextureAttribute opacityTexture = AttributeTypes.opacityTexture();
        attribute = opacityTexture;
        wrapper = opacityTexture;
        break;
      case REFLECTION_TEXTURE_USAGE:
        final ExtendedTextureAttribute reflectionTexture = AttributeTypes.reflectionTexture();
        attribute = reflectionTexture;
        wrapper = reflectionTexture;
        break;

      case METALLIC_ROUGHNESS_TEXTURE_USAGE:
        final ExtendedTextureAttribute metallicRoughessTextureAttribute = AttributeTypes.metallicRoughnessTexture();
        attribute = metallicRoughessTextureAttribute;
        wrapper = metallicRoughessTextureAttribute;
        break;
      // SPECULAR_TEXTURE_USAGE and every constant without its own case get a specular texture
      // attribute, so a usage added to the enum lands here unless it is given a case.
      case SPECULAR_TEXTURE_USAGE:
      default:
        final ExtendedTextureAttribute specularTexture = AttributeTypes.specularTexture();
        attribute = specularTexture;
        wrapper = specularTexture;
        break;
    }

    // libgdx Attributes.set replaces an attribute of the same type if one is present and adds it
    // otherwise. The property is created only after the attribute is on the material.
    material.set(attribute);
    return wrapper.createFor(requestedAttribute);
  }


  /**
   * Static accessor for the wrapped Material; a null wrapper throws a NullPointerException.
   */
  public static Material getMaterial(final MaterialWrapper internal) {
    return internal.material;
  }
}
