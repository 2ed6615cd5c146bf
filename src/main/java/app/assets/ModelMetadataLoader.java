/*
 * Builds an Attachment from the task's path and from the image and internal fields carried in its
 * TextureParams; the payload itself is never read.
 */
package app.assets;

import app.asset.loader.TextureLoader;
import app.assets5.PayloadTask;
import serialization.Serializer;
import attachment.Attachment;
import app.params.TextureParams;

public final class ModelMetadataLoader extends Serializer {

  public ModelMetadataLoader (TextureLoader wrappedLoader) {
    super(wrappedLoader);
  }

  @Override
  public Object deserialize (PayloadTask deserializerParams) {
    var outObj = new Attachment();
    final var imageParams = (TextureParams) deserializerParams.params;
    outObj.path = deserializerParams.path;
    outObj.image = imageParams.image;
    outObj.internal = imageParams.internal;

    return outObj;
  }
}
