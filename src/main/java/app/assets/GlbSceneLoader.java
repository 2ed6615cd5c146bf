/*
 * Turns a GLB payload into an InnerModel. parseGlb returns the JSON chunk and stores the BIN bytes
 * in the task's ByteBufferParams. A version pair is then read from asset.extra, and
 * GltfModelLoader loads the model from the same JSON and params object.
 */
package app.assets;

import app.asset.loader.ModelConverter;
import app.gltf.GltfLoader;
import gltf.GltfModelLoader;
import app.assets5.PayloadTask;
import app.inner.InnerModel;
import json.JsonArray;
import json.JsonObject;
import app.params.ByteBufferParams;

public final class GlbSceneLoader extends GlbLoader {
  public GlbSceneLoader (ModelConverter modelConverter) {
    super(modelConverter);
  }

  @Override
  public Object deserialize (PayloadTask deserializerParams) {
    var modelObject = new InnerModel(deserializerParams);

    // This must run before GltfModelLoader is built, since it fills the params data that loader is
    // given. A file without a JSON chunk makes json null, and the next lookup throws.
    JsonObject json = parseGlb(deserializerParams);

    JsonArray version = null;
    // The null check below covers a missing "extra"; a missing "asset"
    // fails before it is reached.
    JsonObject assetObject = json.get("asset").getAsJsonObject();
    JsonObject versionContainer = assetObject.contains("extra") ? assetObject.get("extra").getAsJsonObject() : null;
    if (versionContainer != null && versionContainer.contains("Talrerel Renderer Version")) {
      version = versionContainer.get("Talrerel Renderer Version").getAsJsonArray();
    }

    if (version != null) {
      // The array needs at least two entries: [3, 1] gives major 3 and minor 1.
      modelObject.majorVersion = version.get(0).getAsInt();
      modelObject.minorVersion = version.get(1).getAsInt();
    }
    else {
      modelObject.majorVersion = 0;
      modelObject.minorVersion = 0;
    }

    new GltfModelLoader(new GltfLoader(), (ByteBufferParams) deserializerParams.params, json).loadModel(modelObject);

    return modelObject;
  }
}
