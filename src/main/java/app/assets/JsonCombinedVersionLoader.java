/*
 * Reads a JSON text payload into an InnerModel that carries materials. The version pair from
 * asset.extra is 0.0 when any level is missing. It is combined into one number and handed, with
 * the JSON and task params, to GltfLoader.parseDocument, whose materials are added to the model.
 */
package app.assets;

import app.asset.loader.MaterialSetLoader;
import app.gltf.GltfLoader;
import app.assets5.PayloadTask;
import serialization.Serializer;
import app.inner.InnerModel;
import json.JsonArray;
import json.JsonObject;
import json.JsonParser;
import json.JsonValue;
import app.params.ByteBufferParams;

/**
 * Deserializes versioned json models
 */
public final class JsonCombinedVersionLoader extends Serializer {
  public JsonCombinedVersionLoader (MaterialSetLoader materialLoader) {
    super(materialLoader);
  }

  @Override
  public Object deserialize (PayloadTask deserializerParams) {

    final JsonObject json = JsonParser.parse((String) deserializerParams.payload).getAsJsonObject();

    final GltfLoader loader = new GltfLoader();

    final var modelObject = new InnerModel(deserializerParams);

    JsonArray versionArray = null;
    // Each level is null-checked, so an absent asset or extra leaves versionArray null.
    JsonValue version = json.get("asset");
    if (version != null) {
      version = version.getAsJsonObject().get("extra");
      if (version != null && version.getAsJsonObject().contains("Talrerel Renderer Version")) {
        versionArray = version.getAsJsonObject().get("Talrerel Renderer Version").getAsJsonArray();
      }
    }

    // Both parts stay 0 unless the key holds an array with at least two entries.
    modelObject.majorVersion = versionArray != null ? versionArray.get(0).getAsInt() : 0;
    modelObject.minorVersion = versionArray != null ? versionArray.get(1).getAsInt() : 0;

    // deserialize the materials and add them to the model
    final var mats = loader.parseDocument(
            json,
            (ByteBufferParams) deserializerParams.params,
            10 * modelObject.majorVersion + modelObject.minorVersion);
    // The number passed above is 10 × major + minor: [2, 5] gives 25 and [1, 0] gives 10. It stays
    // distinct only while minor is below 10, since [1, 12] and [2, 2] both give 22.
    modelObject.addMaterials(mats);

    return modelObject;
  }
}
