/*
 * Loads a text model payload into an InnerModel through ObjLoader, with an MtlMaterialLoader and
 * the task's MaterialContext. Both version fields are fixed at 0.0 before load fills the model.
 */
package app.assets;

import app.asset.loader.ModelConverter;
import app.gltf.MtlMaterialLoader;
import gltf.ObjLoader;
import app.assets5.PayloadTask;
import serialization.Serializer;
import app.inner.InnerModel;
import app.material.MaterialContext;

public final class TextModelLoader extends Serializer {
  public TextModelLoader (ModelConverter modelConverter) {
    super(modelConverter);
  }

  @Override
  public Object deserialize (PayloadTask deserializerParams) {
    final String data = (String) deserializerParams.payload;

    final var loader = new ObjLoader(
            new MtlMaterialLoader(),
            (MaterialContext) deserializerParams.params,
            data,
            1);
    final var modelObject = new InnerModel(deserializerParams);

    modelObject.minorVersion = 0;
    modelObject.majorVersion = 0;

    // The loader and the model stay separate until this call, which fills the model from the text.
    loader.load(modelObject);

    return modelObject;
  }
}
