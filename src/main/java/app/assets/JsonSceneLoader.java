/*
 * Builds an InnerModel from a glTF JSON text payload. The JSON is parsed and a GltfModelLoader is
 * created over it with the task's ByteBufferParams. The renderer version pair is then read from
 * asset.extra, and loadModel fills the model.
 */
package app.assets;

import app.asset.loader.ModelConverter;
import app.gltf.GltfLoader;
import gltf.GltfModelLoader;
import app.assets5.PayloadTask;
import serialization.Serializer;
import app.inner.InnerModel;
import json.JsonArray;
import json.JsonObject;
import json.JsonParser;
import json.JsonValue;
import app.params.ByteBufferParams;

public final class JsonSceneLoader extends Serializer {
  public JsonSceneLoader (ModelConverter modelConverter) {
    super(modelConverter);
  }

  @Override
  public Object deserialize (PayloadTask deserializerParams) {

    final var modelObject = new InnerModel(deserializerParams);

    final JsonObject json = JsonParser.parse((String) deserializerParams.payload).getAsJsonObject();

    // This only constructs the loader; loading waits until both version fields are set below.
    final GltfModelLoader loader =
            new GltfModelLoader(new GltfLoader(), (ByteBufferParams) deserializerParams.params, json);

    JsonArray versionArray = null;
    // Every level is checked, so a file lacking "asset", "extra" or the version key still loads as
    // version 0.0.
    JsonValue version = json.get("asset");
    if (version != null) {
      version = version.getAsJsonObject().get("extra");
      if (version != null && version.getAsJsonObject().contains("Talrerel Renderer Version")) {
        versionArray = version.getAsJsonObject().get("Talrerel Renderer Version").getAsJsonArray();
      }
    }

    if (versionArray != null) {
      // The array needs two entries: [2, 1] sets major 2 and minor 1, and a shorter array fails
      // here.
      modelObject.majorVersion = versionArray.get(0).getAsInt();
      modelObject.minorVersion = versionArray.get(1).getAsInt();
    }
    else {
      modelObject.majorVersion = 0;
      modelObject.minorVersion = 0;
    }

    // This runs last, after major and minor are assigned.
    loader.loadModel(modelObject);

    return modelObject;

  }
}
