/*
 * Picks a model loader from the integer version field of a JSON text payload and runs it on a new
 * InnerModel whose version is fixed at 0.0. The task params are cast to ModelParams for each
 * loader. A null payload returns null without parsing.
 */
package app.assets;

import app.asset.loader.ModelConverter;
import app.gltf.IndexedMaterialLoader;
import app.gltf.JsonMaterialLoader;
import app.gltf.UuidMaterialLoader;
import gltf.G3djLoader;
import gltf.ModelNodeLoader;
import app.assets5.PayloadTask;
import serialization.Serializer;
import app.inner.InnerModel;
import json.JsonObject;
import json.JsonParser;
import loaders.AssetLoaderParams;
import app.params.ModelParams;

public final class JsonMultiVersionLoader extends Serializer {
  public JsonMultiVersionLoader (ModelConverter modelConverter) {
    super(modelConverter);
  }

  @Override
  public Object deserialize (PayloadTask inObj) {
    // This stays null when the payload is null, so callers can receive null.
    var modelObject = (InnerModel) null;

    if (inObj.payload != null) {
      final JsonObject json = JsonParser.parse((String) inObj.payload).getAsJsonObject();
      modelObject = new InnerModel(inObj);
      modelObject.minorVersion = 0;
      modelObject.majorVersion = 0;

      // A missing version field reads as 0.
      final int version = json.getInt("version", 0);

      final AssetLoaderParams deserializerParams = inObj.params;
      switch (version) {
        // versions 0 and 3 choose the loader by whether a header is present
        case 0:
        case 3: {
          // Both choices get the same params and JSON. The trailing 0 passed to ModelNodeLoader
          // here differs from the 1 used for version 1.
          final var loader = json.get("header") != null
                  ? new G3djLoader(new JsonMaterialLoader(), (ModelParams) deserializerParams, json)
                  : new ModelNodeLoader(new UuidMaterialLoader(), (ModelParams) deserializerParams, json, 0);

          loader.loadModel(modelObject);
          break;
        }
        case 1: {
          new ModelNodeLoader(new IndexedMaterialLoader(), (ModelParams) deserializerParams, json, 1)
                  .loadModel(modelObject);
          break;
        }
        case 2: {
          new G3djLoader(new JsonMaterialLoader(), (ModelParams) deserializerParams, json).loadModel(modelObject);
          break;
        }
        // An unlisted version returns the model with only its version fields set and nothing
        // loaded.
        default:
          break;
      }
    }

    return modelObject;
  }
}
