/*
 * Reads materials from a JSON text payload that must carry a top-level version array. The version
 * decides the MaterialContext's modern flag, and MaterialParser then builds the materials from the
 * JSON and that context.
 */
package app.assets;

import app.asset.loader.MaterialSetLoader;
import app.gltf.MaterialParser;
import app.assets5.PayloadTask;
import serialization.Serializer;
import app.inner.InnerModel;
import json.JsonArray;
import json.JsonObject;
import json.JsonParser;
import app.material.MaterialContext;

/**
 * Deserializes versioned models in a json format
 */
public final class JsonVersionedModelLoader extends Serializer {
  public JsonVersionedModelLoader (MaterialSetLoader materialLoader) {
    super(materialLoader);
  }

  @Override
  public Object deserialize (PayloadTask deserializerParams) {

    final JsonObject json = JsonParser.parse((String) deserializerParams.payload).getAsJsonObject();

    // The key is required: a missing key makes getAsJsonArray fail on null.
    final JsonArray version = json.get("version").getAsJsonArray();

    final InnerModel modelObject = new InnerModel(deserializerParams);
    modelObject.majorVersion = version.get(0).getAsInt();
    modelObject.minorVersion = version.get(1).getAsInt();

    final var materialLoaderContext = (MaterialContext) deserializerParams.params;
    // [0, 1] gives 1 and sets modern to false. [2, 0] gives 20 and [3, 4] gives 34, both modern.
    // [1, 0] gives 10 and [0, 0] gives 0, and both are rejected.
    final int currentVersionNumber = (10 * modelObject.majorVersion + modelObject.minorVersion);
    if (currentVersionNumber == 1) {
      materialLoaderContext.modern = false;
    }
    else if (currentVersionNumber >= 20) {
      materialLoaderContext.modern = true;
    }
    else {
      throw new IllegalArgumentException("Model version not supported");
    }

    // deserialize the materials and add them to the model
    modelObject.addMaterials(MaterialParser.parseMaterials(json, materialLoaderContext));

    return modelObject;
  }
}
