/*
 * Turns the "materials" array of a JSON document into a list of Material2 objects, one per array
 * element and in the same order. parse casts its arguments and hands off to parseMaterials. For
 * each material, parseMaterials reads the ids, the colors, the scalar settings, the alpha settings
 * and the texture descriptors. It relies on parseColor, parseVector2 and parseShadingModel for the
 * nested values. Texture paths are built on the MaterialContext basePath, and image resolution and
 * dpi are read only when readImageInfo is set. A LoaderException thrown for any one material stops
 * the whole parse, so no partial list is returned.
 */
package app.gltf;

import java.util.EnumMap;

import attachment.Attachment;
import loaders.AssetLoaderParams;
import app.material.MaterialContext;
import colors.Color4;
import parser.CollectionUtils;
import errors.LoaderException;
import json.JsonArray;
import json.JsonObject;
import json.JsonValue.Text;
import json.JsonValue;
import app.material.BooleanValue;
import app.material.FloatValue;
import app.material.AlphaMode;
import app.material.Material2;
import app.material.MaterialAttributes;
import app.material.MaterialType;
import app.material.ResourceValue;
import app.material.TupleValue;
import geometry.Point2D;
import graphics.TextureFilter;
import app.text.Strings2;
import app.util.InnerArray;

/* ****************************************************************************
 * Parser for JSON material descriptions.
 *
 *************************************************************************** */
public final class MaterialParser extends CollectionUtils {
    /**
     * Parse a JSON Array to a Color4.
     *
     * @param label  Usage of the color.
     * @param array  A Json Array that represents a Color.
     * @return a {@link Color4} representing the color.
     */
    public static Color4 parseColor(String label, JsonArray array) {
        // At least three entries are required, and a fourth is read as alpha when present; any
        // entries after the fourth are ignored. For example, [1, 0.5, 0] becomes Color4(1, 0.5, 0,
        // 1), and a two-entry array throws.
        if (array.size() < 3) {
            throw new LoaderException(MaterialParser.class, label.concat(" color size is different of three."));
        }
        return new Color4(array.get(0).asFloat(), array.get(1).asFloat(), array.get(2).asFloat(), array.size() > 3 ? array.get(3).asFloat() : 1f);
    }

    /**
     * Parse a JSON object to a list of {@link Material2} object.
     *
     * @param data    JSON data to parse.
     * @param params   Params to parse the JSON data.
     * @return the list of material.
     */
    public static InnerArray parseMaterials(JsonObject data, MaterialContext params) {
        // When the document has no "materials" key, the caller gets this empty list rather than
        // null.
        InnerArray materials = new InnerArray();
        JsonValue materialsElement = data.get("materials");
        if (materialsElement != null) {
            for (JsonValue materialElement : materialsElement.asArray()) {
                JsonObject materialObject = materialElement.asObject();

                // Getting material type.
                String sType = materialObject.getString("type", "default");
                // The type defaults to "default", and parseShadingModel maps any unrecognized name
                // to MaterialType.DEFAULT, so the type never causes a failure.
                Material2 currentMaterial = new Material2(parseShadingModel(sType));

                JsonValue jIds = materialObject.get("id");
                // Any non-string element in an id array makes asString throw, and that is rethrown
                // as a LoaderException with the cause attached. An empty array is accepted and
                // yields a material with no ids.
                if (jIds instanceof JsonArray) {
                    try {
                        // The list is sized to the JSON array up front; asArray is called a second
                        // time for the loop.
                        currentMaterial.ids = new InnerArray(jIds.asArray().size());
                        for (JsonValue jId : jIds.asArray()) {
                            currentMaterial.ids.add(jId.asString());
                        }
                    }
                    catch (RuntimeException e) {
                        throw new LoaderException(MaterialParser.class, "Material need a valid id array :", e);
                    }
                }
                else if (jIds instanceof Text) {
                    String id = jIds.asString();
                    currentMaterial.ids = new InnerArray();
                    currentMaterial.ids.add(id);
                }
                else {
                    // This branch is taken when "id" is absent (get returns null) or has any other
                    // JSON type, such as a number or an object.
                    throw new LoaderException(MaterialParser.class, "Material need an id as an Array or a String");
                }

                // This is the material's own map held by reference, so every put below writes
                // straight into currentMaterial.
                EnumMap attributes = currentMaterial.attributes;

                // Getting the colors of the material.
                JsonValue diffuse = materialObject.get("diffuse");
                if (diffuse != null) {
                    attributes.put(MaterialAttributes.DIFFUSE_USAGE, new TupleValue(parseColor("diffuse", diffuse.asArray())));
                }
                JsonValue ambient = materialObject.get("ambient");
                if (ambient != null) {
                    attributes.put(MaterialAttributes.AMBIENT_USAGE, new TupleValue(parseColor("ambient", ambient.asArray())));
                }
                JsonValue emissive = materialObject.get("emissive");
                if (emissive != null) {
                    attributes.put(MaterialAttributes.EMISSIVE_USAGE, new TupleValue(parseColor("emissive", emissive.asArray())));
                }
                JsonValue specular = materialObject.get("specular");
                if (specular != null) {
                    attributes.put(MaterialAttributes.SPECULAR_USAGE, new TupleValue(parseColor("specular", specular.asArray())));
                }
                JsonValue reflection = materialObject.get("reflection");
                if (reflection != null) {
                    attributes.put(MaterialAttributes.REFLECTION_USAGE, new TupleValue(parseColor("reflection", reflection.asArray())));
                }

                // Shininess is always stored and falls back to 0 when absent. The other scalar
                // attributes are stored only when their key is present.
                attributes.put(MaterialAttributes.SHININESS_USAGE, new FloatValue(materialObject.getFloat("shininess", 0f)));

                JsonValue diffuseCoef = materialObject.get("diffuseCoeff");
                if (diffuseCoef != null) {
                    attributes.put(MaterialAttributes.DIFFUSE_COEF_USAGE, new FloatValue(diffuseCoef.asFloat()));
                }

                JsonValue specularCoef = materialObject.get("specularCoeff");
                if (specularCoef != null) {
                    attributes.put(MaterialAttributes.SPECULAR_COEF_USAGE, new FloatValue(specularCoef.asFloat()));
                }

                JsonValue opacity = materialObject.get("opacity");
                if (opacity != null) {
                    attributes.put(MaterialAttributes.OPACITY_USAGE, new FloatValue(opacity.asFloat()));
                }

                // When "alpha_mode" is absent, the alphaMode that Material2 was constructed with
                // is kept. Matching ignores case, so "add" and "Add" both select ALPHA_MODE_ADD,
                // while any other text such as "blend" selects ALPHA_MODE_DEFAULT.
                String alphaMode = materialObject.getString("alpha_mode", null);
                if (alphaMode != null) {
                    if (alphaMode.equalsIgnoreCase("ADD")) {
                        currentMaterial.alphaMode = AlphaMode.ALPHA_MODE_ADD;
                    }
                    else if (alphaMode.equalsIgnoreCase("MULT")) {
                        currentMaterial.alphaMode = AlphaMode.ALPHA_MODE_MULT;
                    }
                    else {
                        currentMaterial.alphaMode = AlphaMode.ALPHA_MODE_DEFAULT;
                    }
                }

                JsonValue alphaMask = materialObject.get("alpha_mask");
                if (alphaMask != null) {
                    attributes.put(MaterialAttributes.ALPHA_MASK_USAGE, new BooleanValue(alphaMask.asBoolean()));
                }

                JsonValue doubleSided = materialObject.get("double_sided");
                if (doubleSided != null) {
                    attributes.put(MaterialAttributes.DOUBLE_SIDED_USAGE, new BooleanValue(doubleSided.asBoolean()));
                }

                JsonValue textures = materialObject.get("textures");
                if (textures != null) {
                    // Each texture becomes one Attachment, which is stored under a usage key. The
                    // keys are in the shared EnumMap, so a later texture with the same usage
                    // replaces an earlier one.
                    for (JsonValue textureElement : textures.asArray()) {
                        Attachment textureDescriptor = new Attachment();

                        JsonObject textureObject = textureElement.asObject();
                        String id = textureObject.getString("id", null);
                        if (id == null) {
                            // The id is checked first because the error messages for a missing
                            // filename or type include it.
                            throw new LoaderException(MaterialParser.class, "Material's texture has no id.");
                        }
                        textureDescriptor.id = id;

                        String filename = textureObject.getString("filename", null);
                        if (filename == null) {
                            throw new LoaderException(MaterialParser.class, Strings2.buildThree("Material's Texture ", id, " needs a filename."));
                        }
                        // The separator is added only when basePath is non-empty and lacks a
                        // trailing slash, so "" + "a.png" stays relative and "tex/" + "A.PNG"
                        // gives "tex/A.PNG". Both the filename and basePath keep their
                        // case.
                        textureDescriptor.path = params.basePath
                                + ((!params.basePath.isEmpty()
                                && !params.basePath.endsWith("/"))?"/":"")
                                + filename;

                        // A missing uvTranslation becomes (0, 0) and a missing uvScaling becomes
                        // (1, 1). A value that is present must be a two-entry array, otherwise
                        // parseVector2 throws.
                        textureDescriptor.uvTranslation = parseVector2("uvTranslation",
                                textureObject.get("uvTranslation"),
                                0.0f, 0.0f);
                        textureDescriptor.uvScaling = parseVector2("uvScaling",
                                textureObject.get("uvScaling"),
                                1.0f, 1.0f);
                        // uvMap falls back to 0 when absent.
                        textureDescriptor.uvMap = textureObject.getInt("uvMap", 0);

                        // Resolution and dpi are parsed only when the caller asks for image info.
                        // Otherwise they are skipped even if present, and the descriptor keeps
                        // whatever defaults Attachment gives them.
                        if (params.readImageInfo) {
                            JsonValue resolution = textureObject.get("image_resolution");
                            if (resolution != null) {
                                textureDescriptor.imageResolution = parseVector2("image_resolution", resolution, 0.f, 0.f);
                            }
                            JsonValue dpi = textureObject.get("dpi");
                            if (dpi != null) {
                                textureDescriptor.dpi = dpi.asInt();
                            }
                        }

                        // The type is read only after the whole descriptor is filled, so a texture
                        // with no type still has to pass the id, filename and vector checks before
                        // it fails below.
                        String type = textureElement.asObject().getString("type", null);
                        if (type != null) {
                            MaterialAttributes textureUsage;
                            // Matching is case-sensitive: "DIFFUSE" maps to DIFFUSE_TEXTURE_USAGE
                            // but "diffuse" goes to the default branch. Every unrecognized type
                            // shares UNKNOWN_USAGE, so only the last such texture is kept.
                            switch (type) {
                                case "DIFFUSE":
                                    textureUsage = MaterialAttributes.DIFFUSE_TEXTURE_USAGE;
                                    break;
                                case "AMBIENT":
                                    // Only ambient textures get their filters forced to LINEAR
                                    // here. All other usages keep the filter values the Attachment
                                    // was created with.
                                    textureDescriptor.minFilter = TextureFilter.LINEAR;
                                    textureDescriptor.magFilter = TextureFilter.LINEAR;
                                    textureUsage = MaterialAttributes.AMBIENT_TEXTURE_USAGE;
                                    break;
                                case "EMISSIVE":
                                    textureUsage = MaterialAttributes.EMISSIVE_TEXTURE_USAGE;
                                    break;
                                case "SPECULAR":
                                    textureUsage = MaterialAttributes.SPECULAR_TEXTURE_USAGE;
                                    break;
                                case "REFLECTION":
                                    textureUsage = MaterialAttributes.REFLECTION_TEXTURE_USAGE;
                                    break;
                                case "SHININESS":
                                    textureUsage = MaterialAttributes.SHININESS_TEXTURE_USAGE;
                                    break;
                                case "BUMP":
                                    textureUsage = MaterialAttributes.BUMP_TEXTURE_USAGE;
                                    break;
                                case "TRANSPARENCY":
                                    // The JSON name "TRANSPARENCY" is stored under the opacity
                                    // texture slot.
                                    textureUsage = MaterialAttributes.OPACITY_TEXTURE_USAGE;
                                    break;
                                case "NORMAL":
                                    textureUsage = MaterialAttributes.NORMAL_TEXTURE_USAGE;
                                    break;
                                default:
                                    textureUsage = MaterialAttributes.UNKNOWN_USAGE;
                                    break;
                            }
                            attributes.put(textureUsage, new ResourceValue(textureDescriptor));
                        }
                        else {
                            // A texture without a type fails the whole material list. Unlike an
                            // unknown type, it is not stored under UNKNOWN_USAGE.
                            throw new LoaderException(MaterialParser.class, Strings2.appendStringsTo(new StringBuilder("Material's texture "), textureDescriptor.id, " needs a type."));
                        }
                    }
                }
                // The material is added only after all of its fields and textures parse, so the
                // list never holds a half-built material.
                materials.add(currentMaterial);
            }
        }
        return materials;
    }

    /**
     * Maps a shading model name to its MaterialType without regard to case, so "Phong" becomes
     * PHONG; any name not listed becomes DEFAULT.
     */
    public static MaterialType parseShadingModel(String typeIn) {
        // Lower-casing first is what lets mixed-case names match the lower-case cases below.
        String type = typeIn.toLowerCase();
        switch (type) {
            case "phong":
                return MaterialType.PHONG;
            case "velvet":
                return MaterialType.VELVET;
            case "lambert":
                return MaterialType.LAMBERT;
            // This case gives the same result as the default branch and only names "default"
            // explicitly.
            case "default":
                return MaterialType.DEFAULT;
            default:
                return MaterialType.DEFAULT;
        }
    }

    /**
     * Reads an optional two-number JSON array as a Point2D, falling back to the given defaults
     * when the value is absent.
     */
    public static Point2D parseVector2(String label, JsonValue value, float defaultX, float defaultY) {
        // A null value means the key was absent from the JSON object, which is how callers pass an
        // optional field.
        if (value == null) {
            return new Point2D(defaultX, defaultY);
        }
        JsonArray array = value.asArray();
        // Exactly two entries are required here, unlike parseColor, which accepts extra entries.
        // For example, [0.5, 2] becomes Point2D(0.5, 2), while [1] or [1, 2, 3] throws a
        // LoaderException that starts with the label.
        if (array.size() != 2) {
            throw new LoaderException(MaterialParser.class, label.concat(" Vector size is different of 2"));
        }
        return new Point2D(array.get(0).asFloat(), array.get(1).asFloat());
    }

    @Override
    public InnerArray parse(Object rawData, AssetLoaderParams params, int loadingPriority) {
        // The raw data must be a JsonObject and the params a MaterialContext. Other types fail the
        // cast with a ClassCastException before any parsing starts.
        return parseMaterials((JsonObject) rawData, (MaterialContext) params);
    }
}
