/*
 * Turns a JSON scene's "materials" array into Material2 objects, all created as PHONG, in array
 * order. Each entry's "type" string is mapped to a small index, and only the Phong branch reads
 * colors, opacity, shininess, UV transforms and texture maps; any other type yields a material
 * that carries only its id. Texture slots hold positions in the root "textures" array, and
 * buildTexture resolves each through the root "images" array into a slice of one of the
 * converter's binary buffers. The texture's sampling settings come from the static parsers for
 * filter and wrap strings. The UV transforms are parsed from nine-number arrays by the overridden
 * parseUvTransform.
 */
package app.gltf;

import app.material.MaterialAttributes;
import app.material.MaterialType;
import app.material.Material2;
import app.material.FloatValue;
import app.material.ResourceValue;
import app.material.TupleValue;
import app.text.Strings2;
import app.util.InnerArray;
import math.Matrix32;
import colors.Color4;
import attachment.Attachment;
import json.JsonArray;
import app.json.JsonIterator;
import json.JsonObject;
import json.JsonValue;
import loaders.AssetLoaderParams;
import app.asset.EmbeddedImage;
import app.asset.BinaryLoaderParams;
import app.loader.ModelLoader;
import graphics.TextureFilter;
import graphics.TextureWrap;

public final class JsonMaterialLoader extends ModelLoader {

  /**
   * Matches the exact, case-sensitive names; any other string yields null. A null argument throws
   * NullPointerException, because a switch on a String rejects null.
   */
  public static TextureFilter parseTextureFilter(final String filter) {

    return switch (filter) {

      case "LINEAR" -> TextureFilter.LINEAR;

      case "NEAREST" -> TextureFilter.NEAREST;

      case "NEAREST_MIPMAP_LINEAR" -> TextureFilter.NEAREST_MIPMAP_LINEAR;

      case "LINEAR_MIPMAP_LINEAR" -> TextureFilter.LINEAR_MIPMAP_LINEAR;

      case "LINEAR_MIPMAP_NEAREST" -> TextureFilter.LINEAR_MIPMAP_NEAREST;

      case "NEAREST_MIPMAP_NEAREST" -> TextureFilter.NEAREST_MIPMAP_NEAREST;

      default -> null;
    };
  }

  /**
   * Same pattern as parseTextureFilter: only three exact names are known, an unknown string gives
   * null, and null input throws NullPointerException.
   */
  public static TextureWrap parseWrapMode(final String mode) {

    return switch (mode) {

      case "REPEAT" -> TextureWrap.REPEAT;

      case "CLAMP_TO_EDGE" -> TextureWrap.CLAMP_TO_EDGE;

      case "MIRRORED_REPEAT" -> TextureWrap.MIRRORED_REPEAT;

      default -> null;
    };
  }

  /**
   * Each element of "materials" must be a JSON object; an absent "materials" key gives an empty
   * list.
   */
  @Override
  public InnerArray buildMaterials(
    final Object data,
    final AssetLoaderParams params,
    final int numMorphTargets)
  {
    final JsonObject rt = (JsonObject) data;
    final BinaryLoaderParams converter = (BinaryLoaderParams) params;

    InnerArray materials = new InnerArray();

    final JsonValue matsJa = rt.get("materials");

    JsonIterator jsonItr;

    if (matsJa != null) {
      int index = 0;

      jsonItr = (JsonIterator) matsJa.asArray().iterator();
      while (jsonItr.hasNext()) {
        // The cast assumes the iterator hands back JsonObject instances and fails for any other
        // element type.
        final JsonObject matObj = (JsonObject) jsonItr.next();

        final Material2 mat = new Material2(MaterialType.PHONG);

        // A named entry keeps its name with the position appended, so "wood" at position 2 becomes
        // "wood-2". An unnamed one becomes "material-2".
        String name = matObj.getString("name", null);

        if (name != null) {
          mat.ids.add(name + "-" + index);

        } else {
          mat.ids.add("material-" + index);
        }

        // With no "type" key the entry is treated as Phong. An unrecognised type maps to -1, and
        // like the other non-Phong indices it gets no attributes.
        final String type = matObj.getString("type", "Phong");

        final int typeIndex = switch (type) {

          case "MeshBasic" -> 2;

          case "LineBasic" -> 1;

          case "PointBasic" -> 0;

          case "Phong" -> 3;

          case "Physical" -> 4;

          default -> -1;
        };

        // Only Phong materials get their attributes filled in.
        switch (typeIndex) {

          case 3:
            JsonValue pbmrJv = matObj.get("color");

            if (pbmrJv != null) {
              mat.attributes.put(
                MaterialAttributes.DIFFUSE_USAGE,
                new TupleValue(
                  new Color4(
                    Strings2.heightAt(pbmrJv, 0),

                    Strings2.heightAt(pbmrJv, 1),

                    Strings2.heightAt(pbmrJv, 2),

                    1.0f)));
            }

            pbmrJv = matObj.get("opacity");

            if (pbmrJv != null) {
              mat.attributes.put(
                MaterialAttributes.OPACITY_USAGE,
                new FloatValue(
                  pbmrJv.asFloat()));
            }

            pbmrJv = matObj.get("specular");

            if (pbmrJv != null) {
              mat.attributes.put(
                MaterialAttributes.SPECULAR_USAGE,
                new TupleValue(
                  new Color4(
                    Strings2.heightAt(pbmrJv, 0),

                    Strings2.heightAt(pbmrJv, 1),

                    Strings2.heightAt(pbmrJv, 2),

                    1.0f)));
            }

            // A stored 51 becomes 0.2. When shininessInSpecMap is true, the value is skipped
            // entirely.
            pbmrJv = matObj.get("shininess");

            if (pbmrJv != null) {
              final boolean inSpecularMap = matObj.getBoolean(
                "shininessInSpecMap");
              if (!inSpecularMap) {
                // Shininess is scaled from 0..255 down to 0..1.
                mat.attributes.put(
                  MaterialAttributes.SHININESS_USAGE,
                    new FloatValue(pbmrJv.asFloat() / 255.0f));
              }
            }

            // The transforms are arrays here and are converted before the call, because
            // parseUvTransform below casts its argument to JsonArray.
            JsonValue uvt0 = matObj.get("uv0Transform");
            JsonValue uvt1 = matObj.get("uv1Transform");

            Matrix32 uvt0m = uvt0 != null ? parseUvTransform(uvt0.asArray()) : null;
            Matrix32 uvt1m = uvt1 != null ? parseUvTransform(uvt1.asArray()) : null;

            // Map values are positions in the root "textures" array; for example, diffuseMap 0
            // selects the first texture.
            pbmrJv = matObj.get("diffuseMap");

            if (pbmrJv != null) {

              final JsonValue texture = rt.get("textures")
                .asArray()
                .get(pbmrJv.asInt());

              mat.attributes.put(
                MaterialAttributes.DIFFUSE_TEXTURE_USAGE,
                new ResourceValue(buildTexture(
                  texture.asObject(), rt, uvt0m, 0, converter)));

              // Setting this after the color step means a diffuse map always replaces the "color"
              // value with white.
              mat.attributes.put(
                MaterialAttributes.DIFFUSE_USAGE,
                new TupleValue(new Color4(1.0f)));
            }

            pbmrJv = matObj.get("lightMap");

            if (pbmrJv != null) {

              final JsonValue texture = rt.get("textures")
                .asArray()
                .get(pbmrJv.asInt());

              // The light map alone uses UV set 1 and the uv1Transform matrix. The diffuse, normal
              // and specular maps share set 0 and uv0Transform.
              mat.attributes.put(
                MaterialAttributes.AMBIENT_TEXTURE_USAGE,
                new ResourceValue(buildTexture(
                  texture.asObject(), rt, uvt1m, 1, converter)));
            }

            pbmrJv = matObj.get("envMap");

            if (pbmrJv != null) {

              final JsonValue texture = rt.get("textures").asArray().get(pbmrJv.asInt());

              // The environment map is built with no transform and UV set 0, whatever the
              // transform keys hold.
              mat.attributes.put(
                MaterialAttributes.REFLECTION_TEXTURE_USAGE,
                new ResourceValue(buildTexture(
                  texture.asObject(), rt, null, 0, converter)));
            }

            pbmrJv = matObj.get("normalMap");

            if (pbmrJv != null) {

              final JsonValue texture = rt.get("textures")
                .asArray()
                .get(pbmrJv.asInt());

              mat.attributes.put(
                MaterialAttributes.NORMAL_TEXTURE_USAGE,
                new ResourceValue(buildTexture(
                  texture.asObject(), rt, uvt0m, 0, converter)));
            }

            pbmrJv = matObj.get("specularMap");
            if (pbmrJv != null) {

              final JsonValue texture = rt.get("textures")
                .asArray()
                .get(pbmrJv.asInt());

              mat.attributes.put(
                MaterialAttributes.SPECULAR_TEXTURE_USAGE,
                new ResourceValue(buildTexture(
                  texture.asObject(), rt, uvt0m, 0, converter)));
            }

            break;

        }

        // The index advances for every entry, including non-Phong ones, so each id suffix matches
        // the entry's position in "materials".
        ++index;
        materials.add(mat);
      }
    }

    return materials;
  }

  /**
   * Copies indices 0 through 8 in order into the float array passed to Matrix32, so the JSON array
   * needs at least nine numbers.
   */
  @Override
  public final Matrix32 parseUvTransform(final JsonValue data) {

    final JsonArray jsonArr = (JsonArray) data;

    return new Matrix32(new float[] {
      jsonArr.get(0).asFloat(),
      jsonArr.get(1).asFloat(),
      jsonArr.get(2).asFloat(),

      jsonArr.get(3).asFloat(),
      jsonArr.get(4).asFloat(),
      jsonArr.get(5).asFloat(),

      jsonArr.get(6).asFloat(),
      jsonArr.get(7).asFloat(),
      jsonArr.get(8).asFloat()
    });
  }

  @Override
  public final Attachment buildTexture(
    final JsonObject segment,
    final JsonObject rt,
    final Matrix32 uvt,
    final int uvIndex,
    final BinaryLoaderParams converter)
  {
    // The base result is built first; the lines below then set its filters, wrap modes, uri, name
    // and image.
    Attachment result = super.buildTexture(
      segment, rt, uvt, uvIndex, converter);

    // A missing key falls back to LINEAR. A key holding an unrecognised name leaves the filter
    // null.
    result.minFilter = parseTextureFilter(
      segment.getString("minFilter", "LINEAR"));

    result.magFilter = parseTextureFilter(
      segment.getString("magFilter", "LINEAR"));

    // uWrap sets wrapS and vWrap sets wrapT, both defaulting to REPEAT when absent.
    result.wrapS = parseWrapMode(
      segment.getString("uWrap", "REPEAT"));

    result.wrapT = parseWrapMode(
      segment.getString("vWrap", "REPEAT"));

    // The texture's "image" value, default 0, is a position in the root "images" array, which
    // holds the byte range and buffer number.
    final JsonObject image = rt.get("images")
      .asArray()
      .get(segment.getInt("image", 0))
      .asObject();

    // The image bytes are a slice of one of the binary buffers.
    final EmbeddedImage texture = new EmbeddedImage();

    // The "binary" value, default 0, picks both the buffer read here and the buffer name used in
    // the uri, so the two always refer to the same buffer.
    texture.stream = converter.bufferAt(
      image.getInt("binary", 0));

    texture.offset = image.getInt("byteOffset", 0);

    texture.length = image.getInt("byteLength", 0);

    // For a buffer named "scene.bin", byteOffset 0 and byteLength 2048, the uri is
    // "scene.bin__offset:0;length:2048".
    result.uri = converter.bufferNames.get(image.getInt("binary", 0))
      + "__offset:" + texture.offset
      + ";length:" + texture.length;

    // Unlike the uri, the name comes from the image entry and is empty when that entry has no
    // "name".
    result.name = image.getString("name", "");

    texture.format = image.getString("format", "jpg");

    result.image = texture;

    return result;
  }

}
