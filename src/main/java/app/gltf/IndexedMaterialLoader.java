/*
 * Turns the "materials" array of a parsed JSON scene into a list of Phong Material2 objects, one
 * per entry and in array order. Each entry's colors, opacity, transparency flag and shininess
 * become material attributes. Texture slots hold positions in the root "textures" array, and each
 * one is turned into an Attachment by buildTexture. The uv0Operator and uv1Operator transforms are
 * parsed once per material and shared by the texture slots that use them. buildTexture takes image
 * bytes from the converter's current binary buffer, so converter.bufferIndex must already point at
 * the right buffer before buildMaterials runs.
 */
package app.gltf;

import app.material.MaterialAttributes;
import app.material.MaterialType;
import app.material.Material2;
import app.material.BooleanValue;
import app.material.FloatValue;
import app.material.ResourceValue;
import app.material.TupleValue;
import app.text.Strings2;
import app.util.InnerArray;
import math.Matrix32;
import colors.Color4;
import attachment.Attachment;
import app.json.JsonIterator;
import json.JsonObject;
import json.JsonValue;
import loaders.AssetLoaderParams;
import app.asset.EmbeddedImage;
import app.asset.BinaryLoaderParams;
import app.loader.ModelLoader;

public final class IndexedMaterialLoader extends ModelLoader {
  /**
   * Builds one material per element of "materials". Each element must be a JSON object, and the
   * result is empty when the key is absent.
   */
  @Override
  public InnerArray buildMaterials(
    final Object data,
    final AssetLoaderParams params,
    final int numMorphTargets)
  {
    // Both casts throw ClassCastException unless the caller passes a JsonObject root and
    // BinaryLoaderParams.
    final JsonObject rt = (JsonObject) data;
    final BinaryLoaderParams converter = (BinaryLoaderParams) params;

    InnerArray materials = new InnerArray();

    final JsonValue matsJa = rt.get("materials");

    JsonIterator jsonItr;

    if (matsJa != null) {
      int index = 0;

      jsonItr = (JsonIterator) matsJa.asArray().iterator();
      while (jsonItr.hasNext()) {
        final JsonValue matJv = jsonItr.next();
        final JsonObject matObj = matJv.asObject();

        final Material2 mat = new Material2(MaterialType.PHONG);
        // The id comes from the element's position, so the third entry becomes "material-2".
        mat.ids.add("material-" + index++);

        JsonValue pbmrJv = matObj.get("diffuseColor");

        // The red, green and blue components come from Strings2.heightAt at indices 0, 1 and 2,
        // and alpha is always fixed at 1.0.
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

        // Unlike the other attributes, the alpha mask is written for every material, whether or
        // not the key is present.
        mat.attributes.put(
          MaterialAttributes.ALPHA_MASK_USAGE,
          new BooleanValue(
            matObj.getBoolean("transparent")));

        pbmrJv = matObj.get("specularColor");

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

        pbmrJv = matObj.get("shininess");

        if (pbmrJv != null) {
          // When shininessInSpecMap is true, no SHININESS_USAGE is stored. For example, a stored
          // value of 127.5 otherwise becomes 0.5.
          final boolean inSpecularMap = matObj.getBoolean(
            "shininessInSpecMap");

          if (!inSpecularMap) {
            // Shininess is scaled from 0..255 down to 0..1.
            mat.attributes.put(
              MaterialAttributes.SHININESS_USAGE,
                new FloatValue(pbmrJv.asFloat() / 255.0f));
          }
        }

        JsonValue uvt0 = matObj.get("uv0Operator");
        JsonValue uvt1 = matObj.get("uv1Operator");

        // uvt0m is later shared by the diffuse, normal and specular maps. uvt1m is used only by
        // the light map, and the refraction map gets no transform.
        Matrix32 uvt0m = uvt0 != null
          ? parseUvTransform(uvt0)
          : null;

        Matrix32 uvt1m = uvt1 != null
          ? parseUvTransform(uvt1)
          : null;

        pbmrJv = matObj.get("diffuseMap");

        if (pbmrJv != null) {

          // A map value is a position in the root "textures" array; for example, diffuseMap 1
          // selects the second texture entry.
          final JsonValue texture = rt.get("textures")
            .asArray()
            .get(pbmrJv.asInt());

          mat.attributes.put(
            MaterialAttributes.DIFFUSE_TEXTURE_USAGE,
            new ResourceValue(buildTexture(
              texture.asObject(), rt, uvt0m, 0, converter)));

          // This runs after the diffuseColor step, so a diffuse map always replaces any diffuse
          // color with white.
          mat.attributes.put(
            MaterialAttributes.DIFFUSE_USAGE,
            new TupleValue(new Color4(1.0f)));
        }

        pbmrJv = matObj.get("lightMap");

        if (pbmrJv != null) {

          final JsonValue texture = rt.get("textures")
            .asArray()
            .get(pbmrJv.asInt());

          // The light map is the only texture bound to UV set 1, paired with the uv1Operator
          // transform.
          mat.attributes.put(
            MaterialAttributes.AMBIENT_TEXTURE_USAGE,
            new ResourceValue(buildTexture(
              texture.asObject(), rt, uvt1m, 1, converter)));
        }

        pbmrJv = matObj.get("refractionRatioMap");

        if (pbmrJv != null) {

          final JsonValue texture = rt.get("textures").asArray().get(pbmrJv.asInt());

          // The refraction texture always uses UV set 0 with no transform, whatever the operators
          // hold.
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

        materials.add(mat);
      }
    }

    return materials;
  }

  /**
   * Lets the base class build the Attachment first, then attaches an EmbeddedImage that points
   * into a binary buffer and labels it by offset and size.
   */
  @Override
  public final Attachment buildTexture(
    final JsonObject segment,
    final JsonObject rt,
    final Matrix32 uvt,
    final int uvIndex,
    final BinaryLoaderParams converter)
  {
    Attachment result = super.buildTexture(
      segment, rt, uvt, uvIndex, converter);

    // The image bytes are a slice of the current binary buffer.
    EmbeddedImage texture = new EmbeddedImage();

    // The buffer is picked by the converter's shared bufferIndex, not by anything in the segment,
    // so every texture of a call reads the same buffer.
    texture.stream = converter.buffers[converter.bufferIndex];
    // These read the keys directly rather than through getInt with a default, so each texture
    // entry is expected to carry offset and size.
    texture.offset = segment.get("offset").asInt();
    texture.length = segment.get("size").asInt();

    // uri and name get the same string; offset 128 and size 4096 give
    // "texture__offset:128;length:4096".
    result.uri = result.name = "texture"
      + "__offset:" + texture.offset
      + ";length:" + texture.length;

    // A missing "format" falls back to "jpg".
    texture.format = segment.getString("format", "jpg");
    result.image = texture;

    return result;
  }

}
