/*
 * The face map is an EnumMap, so it iterates in AttachmentKey declaration order and rejects null
 * keys; the constructor sets the inherited path to an empty string.
 */
package app.params;

import attachment.AttachmentKey;
import app.asset.BinaryLoaderParams;

import java.util.EnumMap;
import java.util.Map;

/** A model's binary buffers, and how its cube textures are found: the file of each face, relative to path. */
public class ModelParams extends BinaryLoaderParams {
    public final Map<AttachmentKey, String> paths = new EnumMap<>(AttachmentKey.class);

    /** Face paths are taken as they are (the environment's folder is already in them) unless a folder is set. */
    public ModelParams() {
        path = "";
    }
}
