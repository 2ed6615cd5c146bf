/*
 * The byte array is kept by reference and stays null until it is assigned.
 */
package app.params;

import loaders.AssetLoaderParams;

/** Hints for a glTF or GLB model: the bytes of its binary buffer (a GLB file's BIN chunk). */
public class ByteBufferParams extends AssetLoaderParams {
    public byte[] data;
}
