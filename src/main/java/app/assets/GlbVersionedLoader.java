/*
 * Loads materials from a GLB payload. parseGlb yields the JSON and copies the BIN bytes into the
 * task params, and the version pair is read from asset.extra, defaulting to 0.0.
 * GltfLoader.parseDocument then builds materials that are added to a new InnerModel.
 */
package app.assets;

import app.asset.loader.MaterialSetLoader;
import app.gltf.GltfLoader;
import app.assets5.PayloadTask;
import app.inner.InnerModel;
import json.JsonArray;
import json.JsonObject;
import app.params.ByteBufferParams;

/**
 * Deserializes versioned glb objects
 */
public final class GlbVersionedLoader extends GlbLoader {

  public GlbVersionedLoader (MaterialSetLoader materialLoader) {
    super(materialLoader);
  }

  @Override
  public Object deserialize (PayloadTask deserializerParams) {
    final var modelObject = new InnerModel(deserializerParams);

    final JsonObject json = parseGlb(deserializerParams);

    JsonArray version = null;
    // A missing extra gives null and falls back to 0.0, but a missing asset makes getAsJsonObject
    // fail on null.
    final var extra = json.get("asset").getAsJsonObject().get("extra");
    final JsonObject versionContainer = extra != null ? extra.getAsJsonObject() : null;
    if (versionContainer != null && versionContainer.contains("Talrerel Renderer Version")) {
      version = versionContainer.get("Talrerel Renderer Version").getAsJsonArray();
    }

    final GltfLoader loader = new GltfLoader();

    // A version array with fewer than two entries fails on the index lookups here or on the next
    // line.
    modelObject.majorVersion = version != null ? version.get(0).getAsInt() : 0;
    modelObject.minorVersion = version != null ? version.get(1).getAsInt() : 0;

    // deserialize the materials and add them to the model
    final var mats = loader.parseDocument(
            json, (ByteBufferParams) deserializerParams.params,
            modelObject.majorVersion);

    // parseDocument was given only the major number, so version [2, 5] passes 2.
    modelObject.addMaterials(mats);

    return modelObject;
  }
}
