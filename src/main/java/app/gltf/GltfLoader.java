/*
 * Converts a parsed glTF JSON document into a list of PBR materials. Textures are read first, so
 * that materials can refer to them by index. parseModel casts its arguments and passes them to
 * parseDocument. parseDocument stores the root, the resource buffer and the extension handlers in
 * fields, and parseTextureInfo reads those fields, so it must run only after parseDocument has set
 * them. Each texture entry becomes an Attachment holding either an embedded buffer slice or a
 * relative path, plus sampler settings. Each material then takes its own copy of a texture through
 * parseTextureInfo, and a fallback material is added as the final entry of the returned list.
 */
package app.gltf;

import java.io.ByteArrayInputStream;
import java.util.EnumMap;

import loaders.AssetLoaderParams;
import app.params.ByteBufferParams;
import app.asset.EmbeddedImage;
import app.util.InnerArray;
import colors.Color4;
import errors.LoaderException;
import extension.Extension;
import graphics.TextureFilter;
import graphics.TextureWrap;
import attachment.Attachment;
import json.JsonArray;
import json.JsonObject;
import json.JsonValue;
import gltf.GltfModelLoader;
import app.material.AlphaMode;
import app.material.BooleanValue;
import app.material.FloatValue;
import app.material.IntegerValue;
import app.material.Material2;
import app.material.MaterialAttributes;
import app.material.MaterialType;
import app.material.ResourceValue;
import app.material.TupleValue;
import geometry.Point2D;
import parser.CollectionUtils;
import app.text.Strings2;

/**
 * Holds state between calls: the three public fields are overwritten at the start of each
 * parseDocument call, so one instance cannot parse two documents at the same time.
 */
public final class GltfLoader extends CollectionUtils {
    /**
     * Source buffer of the current document; its data array backs embedded images, and its path is
     * prefixed to texture paths in parseTextureInfo.
     */
    public ByteBufferParams resource;
    /**
     * Extension handlers built from the current document; their type codes decide the extra
     * processing done in both parse methods.
     */
    public InnerArray extensionHandlers;
    public JsonObject root;

    /**
     * Reads a color from a JSON number array: with exactly four entries the fourth is alpha,
     * otherwise alpha is 1 and only the first three entries are used. Example: [1, 0.5, 0] gives
     * (1, 0.5, 0, 1). An array with fewer than three entries fails on get.
     */
    public static Color4 parseColor(JsonArray array) {
        if (array.size() == 4) {
            return new Color4(array.get(0).asFloat(), array.get(1).asFloat(), array.get(2).asFloat(), array.get(3).asFloat());
       } else {
           return new Color4(array.get(0).asFloat(), array.get(1).asFloat(), array.get(2).asFloat(), 1.0f);
       }
    }

    /**
     * Maps the numeric sampler filter codes from the JSON to TextureFilter values; any code other
     * than the six listed throws LoaderException, which aborts the whole parseDocument call.
     */
    public static TextureFilter parseFilter(int type) {
        switch (type) {
            case 9728:
                return TextureFilter.NEAREST;
            case 9729:
                return TextureFilter.LINEAR;
            case 9984:
                return TextureFilter.NEAREST_MIPMAP_NEAREST;
            case 9985:
                return TextureFilter.LINEAR_MIPMAP_NEAREST;
            case 9986:
                return TextureFilter.NEAREST_MIPMAP_LINEAR;
            case 9987:
                return TextureFilter.LINEAR_MIPMAP_LINEAR;
            default:
                throw new LoaderException(GltfLoader.class, "Unknown filter type :" + type);
        }
    }

    /**
     * Accepts a path only if it never climbs above the base folder. A leading slash or backslash,
     * or a colon as the second character (a drive letter), is rejected at once.
     */
    private static boolean isRelativeToBase(String path) {
        if (path.startsWith("/") || path.startsWith("\\") || (path.length() > 1 && path.charAt(1) == ':')) {
            return false;
        }
        // Depth counts the segments currently inside the base, with segments split on either
        // separator. Example: 'a/../b.png' goes 1, 0, 1 and passes, while '../b.png' drops to -1
        // and fails. Empty and '.' segments leave depth unchanged, so 'a//./b' ends at depth 2,
        // and an empty path passes.
        int depth = 0;
        for (String part : path.split("[/\\\\]")) {
            if (part.equals("..")) {
                if (--depth < 0) {
                    return false;
                }
            } else if (!part.isEmpty() && !part.equals(".")) {
                depth++;
            }
        }
        return true;
    }

    /**
     * Maps sampler wrap codes to TextureWrap values; an unlisted code throws LoaderException and
     * stops the parse.
     */
    public static TextureWrap parseWrap(int type) {
        switch (type) {
            case 33071:
                return TextureWrap.CLAMP_TO_EDGE;
            case 33648:
                return TextureWrap.MIRRORED_REPEAT;
            case 10497:
                return TextureWrap.REPEAT;
            default:
                throw new LoaderException(GltfLoader.class, "Unknown wrap type :" + type);
        }
    }

    @Override
    public InnerArray parseModel(Object model, AssetLoaderParams resource, int version) {
        return parseDocument((JsonObject) model, (ByteBufferParams)resource, version);
    }

    /**
     * Returns the materials in JSON order, followed by one default material. The textures list is
     * only used while parsing and is not returned.
     */
    public final InnerArray parseDocument(JsonObject model, ByteBufferParams resource, int version) {
        root = model;
        this.resource = resource;
        // Must be set before either loop, because the texture loop and parseTextureInfo both
        // iterate over these handlers.
        extensionHandlers = GltfModelLoader.parseExtensions(model);

        InnerArray materials = new InnerArray();
        InnerArray textures = new InnerArray();

        JsonValue textureArray = root.get("textures");
        JsonValue imageArray = root.get("images");
        JsonValue samplerArray = root.get("samplers");
        int unnamedTextureCounter = 0;
        // Every entry of the JSON textures array adds exactly one Attachment or throws, so
        // position i in textures matches texture index i in the JSON, which is how material
        // texture indices resolve later.
        if (textureArray != null && textureArray instanceof JsonArray) {
            // Textures always refer to images, so a textures section without an images section is
            // rejected outright.
            if (imageArray == null) {
                throw new LoaderException(GltfLoader.class, "Texture element found, but the images section are missing");
            }
            for (JsonValue data : textureArray.asArray()) {
                JsonObject textureNode = data.asObject();
                // A texture with no "source" falls back to image 0.
                final int textureIndex = textureNode.getInt("source", 0);
                // Holds the image's bufferView reference; this is present only when the image
                // bytes are stored inside the binary buffer rather than behind a uri.
                JsonValue imageNode = imageArray.asArray().get(textureIndex).asObject().get("bufferView");

                Attachment texture = null;
                if (imageNode != null) {
                    texture = new Attachment();
                    final int bufferViewIdx = imageNode.asInt();
                    // The bufferView gives the slice of resource.data that holds the image.
                    // Example: byteOffset 1024 and byteLength 500 produce a stream over bytes 1024
                    // to 1523.
                    JsonObject bufferView = root.get("bufferViews").asArray().get(bufferViewIdx).asObject();
                    final int offset = bufferView.getInt("byteOffset", 0);
                    final int length = bufferView.getInt("byteLength", 0);
                    EmbeddedImage embeddedImage = new EmbeddedImage();
                    embeddedImage.stream = new ByteArrayInputStream(resource.data, offset, length);
                    // The stream already starts at the slice, so the offset relative to the stream
                    // is 0.
                    embeddedImage.offset = 0;
                    embeddedImage.length = length;
                    String mimeType = imageArray.asArray().get(textureIndex).asObject().getString("mimeType", "");
                    // Only "image/jpeg" maps to jpg; any other or missing mimeType is treated as
                    // png.
                    embeddedImage.format = mimeType.equals("image/jpeg") ? "jpg" : "png";
                    texture.image = embeddedImage;
                    // Embedded images have no file name, so they get sequential names,
                    // unnamed_texture_0, unnamed_texture_1 and so on, counted only across embedded
                    // textures.
                    texture.path = "unnamed_texture_" + unnamedTextureCounter;
                    unnamedTextureCounter++;
                } else {
                    final int imageIdx = textureNode.getInt("source", 0);
                    JsonObject imageNode2 = imageArray.asArray().get(imageIdx).asObject();
                    final String uri = imageNode2.getString("uri", "");
                    // data: URIs skip the folder check, and their Attachment is given no path
                    // here.
                    if (uri.startsWith("data:")) {
                        texture = new Attachment();
                    } else {
                        // Any other uri that could reach outside the asset folder aborts the whole
                        // parse.
                        if (!isRelativeToBase(uri)) {
                            throw new LoaderException(GltfLoader.class, "Texture uri points outside the asset folder :" + uri);
                        }
                        texture = new Attachment();
                        texture.path = uri;
                    }
                }

                texture.name = textureNode.getString("name", "unnamed_texture");
                // The sampler is used only when both the samplers array and the texture's own
                // "sampler" key exist; the key's value picks the sampler entry.
                if (samplerArray != null && samplerArray instanceof JsonArray && textureNode.get("sampler") != null) {
                    JsonObject samplerNode = samplerArray.asArray().get(textureNode.getInt("sampler", 0)).asObject();
                    // A missing magFilter or minFilter defaults to code 9729, which parseFilter
                    // maps to LINEAR.
                    texture.magFilter = parseFilter(samplerNode.getInt("magFilter", 9729));
                    texture.minFilter = parseFilter(samplerNode.getInt("minFilter", 9729));
                    // When version is 11 or more, wraps are read from the sampler and a missing
                    // wrap defaults to 10497, which gives REPEAT; lower versions force REPEAT
                    // whatever the sampler says.
                    if (version >= 11) {
                        texture.wrapS = parseWrap(samplerNode.getInt("wrapS", 10497));
                        texture.wrapT = parseWrap(samplerNode.getInt("wrapT", 10497));
                    } else {
                        texture.wrapS = TextureWrap.REPEAT;
                        texture.wrapT = TextureWrap.REPEAT;
                    }
                 } else {
                    // With no samplers section or no sampler on the texture, these defaults apply: LINEAR magnification,
                    // trilinear minification, and REPEAT on both axes.
                    texture.magFilter = TextureFilter.LINEAR;
                    texture.minFilter = TextureFilter.LINEAR_MIPMAP_LINEAR;
                    texture.wrapS = TextureWrap.REPEAT;
                    texture.wrapT = TextureWrap.REPEAT;
                }

                // Runs after the sampler settings, so any handler of type 0 overrides both wraps
                // to MIRRORED_REPEAT.
                for (Object ext : extensionHandlers) {
                    if (((Extension) ext).type == 0) {
                        texture.wrapS = texture.wrapT = TextureWrap.MIRRORED_REPEAT;
                    }
                }

                textures.add(texture);
            }
        }

        JsonValue materialArray = root.get("materials");
        int currentMaterial = 0;
        if (materialArray != null && materialArray instanceof JsonArray) {
            for (JsonValue data : materialArray.asArray()) {
                JsonObject materialNode = data.asObject();
                // Every material starts as PBR; only keys present in the JSON add attributes,
                // except metallic and roughness, which are always set when a pbrMetallicRoughness
                // block exists.
                Material2 material = new Material2(MaterialType.PBR);
                JsonValue materialName = materialNode.get("name");
                JsonValue extra = materialNode.get("extra");

                // This is the material's own map, so the puts below change the material directly.
                final EnumMap attributes = material.attributes;
                // Ids come from exactly one source, in priority order: the extra object, then the
                // name, then a generated name. An extra object without an "id" array leaves the
                // ids empty even when a name exists.
                if (extra != null && extra  instanceof JsonObject) {
                    // Material ids listed in the extra node
                    JsonValue id = extra.asObject().get("id");
                    if (id != null && id instanceof JsonArray) {
                        for (JsonValue possibleId : id.asArray()) {
                            material.ids.add(possibleId.asString());
                        }
                    }
                    JsonValue environmentLight = extra.asObject().get("environmentLight");
                    if (environmentLight != null) {
                        attributes.put(MaterialAttributes.ENVIRONMENT_COEFF, new FloatValue(environmentLight.asFloat()));
                    }
                } else if (materialName != null) {
                    String materialNodeName = materialNode.getString("name", "");
                    // Whitespace is removed before splitting, so the name "Wood, Metal Dark" gives
                    // the ids "Wood" and "MetalDark".
                    materialNodeName = materialNodeName.replaceAll("\\s+","");


                    String[] ids = materialNodeName.split(",");
                    material.ids.appendAll(ids);
                } else {
                    // The counter advances only for materials with neither extra nor name, so
                    // those are numbered UnnamedMaterial0, UnnamedMaterial1 and so on among
                    // themselves.
                    material.ids.add("UnnamedMaterial" + currentMaterial);
                    currentMaterial++;
                }

                JsonValue pbrData = materialNode.get("pbrMetallicRoughness");
                if (pbrData != null && pbrData instanceof JsonObject) {
                    JsonObject pbrNode = pbrData.asObject();
                    JsonValue baseColor = pbrNode.get("baseColorFactor");
                    if (baseColor != null && baseColor instanceof JsonArray) {
                        attributes.put(MaterialAttributes.DIFFUSE_USAGE, new TupleValue(parseColor(baseColor.asArray())));
                    }

                    // Reassigning the loop variable data does not affect the enhanced for loop,
                    // which keeps its own iterator; data is only reused here as scratch.
                    data = pbrNode.get("baseColorTexture");
                    if (data != null && data instanceof JsonObject) {
                        attributes.put(MaterialAttributes.DIFFUSE_TEXTURE_USAGE, new ResourceValue(parseTextureInfo(data.asObject(), textures)));
                    }

                    // A missing factor defaults to 1.0.
                    attributes.put(MaterialAttributes.METALLIC_USAGE, new FloatValue(pbrNode.getFloat("metallicFactor", 1.0f)));
                    attributes.put(MaterialAttributes.ROUGHNESS_USAGE, new FloatValue(pbrNode.getFloat("roughnessFactor", 1.0f)));

                    data = pbrNode.get("metallicRoughnessTexture");
                    if (data != null && data instanceof JsonObject) {
                        JsonObject object2 = data.asObject();
                        attributes.put(MaterialAttributes.METALLIC_ROUGHNESS_TEXTURE_USAGE, new ResourceValue(parseTextureInfo(object2, textures)));
                    }
                }

                data = materialNode.get("normalTexture");
                if (data != null && data instanceof JsonObject) {
                    attributes.put(MaterialAttributes.NORMAL_TEXTURE_USAGE, new ResourceValue(parseTextureInfo(data.asObject(), textures)));
                }

                data = materialNode.get("occlusionTexture");
                if (data != null && data instanceof JsonObject) {
                    // The copy from parseTextureInfo is a new Attachment, so forcing LINEAR
                    // filters here changes only the occlusion use and not the shared texture
                    // entry.
                    Attachment occlusionTex = parseTextureInfo(data.asObject(), textures);
                    occlusionTex.minFilter = occlusionTex.magFilter =  TextureFilter.LINEAR;
                    attributes.put(MaterialAttributes.AMBIENT_TEXTURE_USAGE, new ResourceValue(occlusionTex));
                }

                data = materialNode.get("emissiveTexture");
                if (data != null && data instanceof JsonObject) {
                    attributes.put(MaterialAttributes.EMISSIVE_TEXTURE_USAGE, new ResourceValue(parseTextureInfo(data.asObject(), textures)));
                }

                data = materialNode.get("emissiveFactor");
                if (data != null && data instanceof JsonArray) {
                    // emissiveFactor normally has three entries, so parseColor gives it an alpha
                    // of 1.
                    attributes.put(MaterialAttributes.EMISSIVE_USAGE, new TupleValue(parseColor(data.asArray())));
                }

                JsonValue gltfAlphaMode = materialNode.get("alphaMode");
                if (gltfAlphaMode != null && gltfAlphaMode.asString().equals("BLEND")) {
                    material.alphaMode = AlphaMode.ALPHA_MODE_DEFAULT;
                }

                // The cutoff is used only under MASK mode, where a missing cutoff becomes 0.5.
                JsonValue alphaCutOff = materialNode.get("alphaCutoff");
                if (gltfAlphaMode != null && gltfAlphaMode.asString().equals("MASK")) {
                    if (alphaCutOff != null) {
                        attributes.put(MaterialAttributes.ALPHA_MASK_USAGE, new FloatValue(alphaCutOff.asFloat()));
                    } else {
                        attributes.put(MaterialAttributes.ALPHA_MASK_USAGE, new FloatValue(0.5f));
                    }
                    material.alphaMode = AlphaMode.ALPHA_MODE_DEFAULT;
                }

                JsonValue doubleSided = materialNode.get("doubleSided");
                // Stored only when the key is present.
                if (doubleSided != null) {
                    attributes.put(MaterialAttributes.DOUBLE_SIDED_USAGE, new BooleanValue(doubleSided.asBoolean()));
                }

                // A handler of type 0 reads the atlas entry and a handler of type 2 reads the
                // falloff or sheen texture; other types add nothing to materials.
                for (Object extension : extensionHandlers) {
                    switch(((Extension) extension).type) {
                        case 0:
                            data = materialNode.get("extensions");
                            if (data != null && data instanceof JsonObject) {
                                JsonObject extensionNode = data.asObject();
                                JsonValue atlasData = extensionNode.get("INN_material_atlas_V1");
                                JsonObject atlasNode = atlasData != null ? atlasData.asObject() : null;
                                if (atlasNode != null) {
                                    JsonValue atlasTextureArray = atlasNode.get("atlasTexture");
                                    if (atlasTextureArray != null && atlasTextureArray instanceof JsonObject) {
                                        attributes.put(MaterialAttributes.ATLAS_TEXTURE_USAGE, new ResourceValue(parseTextureInfo(atlasTextureArray.asObject(), textures)));
                                        // nbMaterial is read from the atlasTexture object itself
                                        // and defaults to 1.
                                        attributes.put(MaterialAttributes.NB_ATLAS_TEXTURE_USAGE, new IntegerValue(atlasTextureArray.asObject().getInt("nbMaterial", 1)));
                                    } 
                                }
                            }
                            break;

                        case 2:
                            data = materialNode.get("extensions");
                            if (data != null && data  instanceof JsonObject) {
                                JsonObject extensionNode = data.asObject();
                                JsonValue falloffData  = extensionNode.get("INN_falloff");
                                if (falloffData  != null && falloffData  instanceof JsonObject) {
                                    JsonObject  falloffNode = falloffData .asObject();
                                    JsonValue falloffTexture = falloffNode.get("falloffTexture");
                                    if (falloffTexture != null && falloffTexture instanceof JsonObject) {
                                        attributes.put(MaterialAttributes.FALLOFF_TEXTURE_USAGE, new ResourceValue(parseTextureInfo(falloffTexture.asObject(), textures)));
                                    }
                                } else {
                                    // The sheen color texture is consulted only when the falloff
                                    // entry is absent or is not an object, and it is stored under
                                    // the same falloff attribute.
                                    JsonValue sheenData  = extensionNode.get("KHR_materials_sheen");
                                    if (sheenData  != null && sheenData  instanceof JsonObject) {
                                        JsonObject sheenNode = sheenData .asObject();
                                        JsonValue sheenTexture = sheenNode.get("sheenColorTexture");
                                        if (sheenTexture != null && sheenTexture instanceof JsonObject) {
                                            attributes.put(MaterialAttributes.FALLOFF_TEXTURE_USAGE, new ResourceValue(parseTextureInfo(sheenTexture.asObject(), textures)));
                                        }
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

                materials.add(material);
            }
        }

        // Appended after all parsed materials, so its index equals the number of JSON materials.
        // Its diffuse is Color4(1f), and its roughness and metallic are both 1.
        Material2 defaultMat = new Material2(MaterialType.PBR);
        defaultMat.ids.add("default_material");
        EnumMap attributes = defaultMat.attributes;
        attributes.put(MaterialAttributes.DIFFUSE_USAGE, new TupleValue(new Color4(1f)));
        attributes.put(MaterialAttributes.ROUGHNESS_USAGE, new FloatValue(1.0f));
        attributes.put(MaterialAttributes.METALLIC_USAGE, new FloatValue(1.0f));
        materials.add(defaultMat);
        return materials;
    }

    // TODO use the following values :
    // scale normal textures
    // strength occlusion textures
    public final Attachment parseTextureInfo(JsonObject textureData, InnerArray textures) {
        // The "index" key, defaulting to 0, selects the entry built by the texture loop; an index
        // out of range fails in get. The result is a new Attachment, so changes made per material
        // never touch the shared entry.
        Attachment texture = (Attachment)textures.get(textureData.getInt("index", 0));
        Attachment tex = texture.image instanceof EmbeddedImage ? new Attachment() : new Attachment();

        // Copy the embedded image data
        if (texture.image instanceof EmbeddedImage) {
            // The embedded image fields are copied into a new EmbeddedImage owned by the copy.
            EmbeddedImage embeddedImage = new EmbeddedImage();
            embeddedImage.format = texture.image.format;
            embeddedImage.length = texture.image.length;
            embeddedImage.offset = texture.image.offset;
            embeddedImage.stream = texture.image.stream;
            tex.image = embeddedImage;
        }

        // The path built next joins resource.path and the lowercased texture path with exactly one
        // slash: base "models" and path "Tex/Wood.PNG" give "models/tex/wood.png", and an empty
        // base or one already ending in "/" gets no extra slash.
        tex.name = texture.name;

        // Prefix path with Resource baseUri
        tex.path = resource.path + (!resource.path.isEmpty() && !resource.path.endsWith("/") ? "/" : "") + texture.path.toLowerCase();

        // These values are set by default even if the material textures does not have any extra 
        tex.texCoord = textureData.getInt("texCoord", 0);
        // Identity defaults of offset 0,0 and scale 1,1; the texture transform block below may
        // overwrite them.
        tex.offset = new Point2D(0, 0);
        tex.scale = new Point2D(1, 1);
        tex.resolution = null;
        tex.dpi = 0;
        // Sampler settings come from the shared texture, including any mirrored wrap forced by a
        // type 0 handler.
        tex.wrapS = texture.wrapS;
        tex.wrapT = texture.wrapT;
        tex.minFilter = texture.minFilter;
        tex.magFilter = texture.magFilter;

        // These can not be used but we do not raise any exception
        JsonValue normalScale = textureData.get("scale");
        // scale and strength are only logged and never change the result.
        if (normalScale != null) {
            com.bumptech.glide.AppHelpers.log("WARNING : Normal texture scale is not yet managed by this parser");
        }
        JsonValue occlusionStrength = textureData.get("strength");
        if (occlusionStrength != null) {
            com.bumptech.glide.AppHelpers.log("WARNING : Ambient texture strength is not yet managed by this parser");
        }

        JsonValue extra = textureData.get("extra");
        if (extra != null && extra instanceof JsonObject) {
            // dpi defaults to 0 when the extra object has none.
            tex.dpi = extra.asObject().getInt("dpi", 0);
            JsonValue resolution = extra.asObject().get("resolution");
            // The resolution array needs at least two entries; the first two become x and y.
            if (resolution != null && resolution instanceof JsonArray) {
                tex.resolution = new Point2D(0, 0);
                tex.resolution.x = resolution.asArray().get(0).asInt();
                tex.resolution.y = resolution.asArray().get(1).asInt();
            }
        }

        // Only handlers whose type is not 0, 1 or 2 read the texture transform extension; it is
        // applied once for each such handler.
        for (Object extension : extensionHandlers) {
            switch(((Extension) extension).type) {
                case 0:
                case 1:
                case 2:
                    break;
                default:
                    JsonValue extensions = textureData.get("extensions");
                    if (extensions != null) {
                        JsonObject extensionsObject = extensions.asObject();
                        JsonValue textureTransform = extensionsObject.get("KHR_texture_transform");
                        if (textureTransform != null && textureTransform instanceof JsonObject) {
                            JsonObject texTransformNode = textureTransform.asObject();
                            com.bumptech.glide.AppHelpers.log("WARNING : The usage of the Texture Transform extension overwrite the dpi extra");
                            // Using the transform always resets dpi to 0, even if the extra object
                            // set it above.
                            tex.dpi = 0;

                            JsonValue scale = texTransformNode.get("scale");
                            if (scale != null && scale instanceof JsonArray) {
                                tex.scale.x = Strings2.heightAt(scale, 0);
                                tex.scale.y = Strings2.heightAt(scale, 1);
                            }
                            JsonValue translate = texTransformNode.get("offset");
                            if (translate != null && translate instanceof JsonArray) {
                                tex.offset.x = Strings2.heightAt(translate, 0);
                                tex.offset.y = Strings2.heightAt(translate, 1);
                            }
                            JsonValue rotation = texTransformNode.get("rotation");
                            if (rotation != null) {
                                com.bumptech.glide.AppHelpers.log("WARNING : Texture rotation is not yet supported");
                            }
                            // A missing texCoord inside the transform keeps the value already read
                            // from the texture info.
                            tex.texCoord = texTransformNode.getInt("texCoord", tex.texCoord);
                        }
                    }
                    break;
            }
        }
        return tex;
    }
}
