/*
 * Fills the CollectionUtils parse hook so that it always yields an empty material list.
 */
package app.gltf;

import app.util.InnerArray;
import loaders.AssetLoaderParams;
import parser.CollectionUtils;

/**
 * Materials of an OBJ model's "mtllib" line. The OBJ reader hands no material document on (it
 * calls with none), so the library adds no materials: groups keep the materials named by their
 * "usemtl" lines, and groups without one get the reader's default material.
 */
public final class MtlMaterialLoader extends CollectionUtils {
    @Override
    public InnerArray parse(final Object model, final AssetLoaderParams params, final int version) {
        // A new empty array on each call; model, params and version are not read.
        return new InnerArray();
    }
}
