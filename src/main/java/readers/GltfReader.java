/*
 * Reads the material block of a binary model stream as a single string, parses it as JSON and
 * hands the resulting object to MaterialParser.
 */
package readers;

import app.gltf.MaterialParser;
import app.material.MaterialContext;
import app.util.InnerArray;
import errors.LoaderException;
import json.JsonParser;
import loaders.AssetLoaderParams;
import parser.CollectionUtils;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the materials of a binary model (BinaryModelLoader): after the header the stream holds them
 * as one JSON material document, written as a UTF string like the model's other names, which
 * MaterialParser reads.
 */
public final class GltfReader extends CollectionUtils {
    @Override
    public InnerArray parse(final Object model, final AssetLoaderParams params, final int version) {
        final String document;
        try {
            // The cast requires a DataInputStream. readUTF reads a two-byte length followed by
            // modified UTF-8, so the encoded document is at most 65,535 bytes.
            document = ((DataInputStream) model).readUTF();
        } catch (IOException e) {
            // Read failures are wrapped in LoaderException. JSON and material parse errors pass
            // through unwrapped.
            throw new LoaderException(GltfReader.class, "Error while reading the materials.", e);
        }
        // The cast requires the params to be a MaterialContext.
        return MaterialParser.parseMaterials(JsonParser.parse(document).asObject(), (MaterialContext) params);
    }
}
