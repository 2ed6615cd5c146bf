package app.params;

import attachment.AttachmentKey;
import loaders.AssetLoaderParams;

import java.util.EnumMap;
import java.util.Map;

/** How a model's cube textures are found: the file of each face, relative to path. */
public class ModelParams extends AssetLoaderParams {
    public final Map<AttachmentKey, String> paths = new EnumMap<>(AttachmentKey.class);
}
