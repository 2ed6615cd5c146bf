/*
 * Turns parts of a JSON model into engine objects. parseModel is final and sends every model to
 * the subclass's buildMaterials. parseUvTransform reads a UV matrix, which callers then pass, or
 * null, to buildTexture so that it can be split into offset, scale and rotation on a new
 * attachment.
 */
package app.loader;

import java.util.ArrayList;
import java.util.List;

import app.asset.BinaryLoaderParams;
import app.util.InnerArray;
import attachment.Attachment;
import geometry.Point2D;
import json.JsonObject;
import json.JsonValue;
import loaders.AssetLoaderParams;
import math.Matrix32;
import parser.CollectionUtils;

/**
 * Reader of the materials of a JSON model document, whose subclasses build them from the document's
 * own material format (indexed, by uuid ...).
 */
public abstract class ModelLoader extends CollectionUtils {

    public abstract InnerArray buildMaterials(Object data, AssetLoaderParams params, int numMorphTargets);

    @Override
    public final InnerArray parseModel(final Object model, final AssetLoaderParams params, final int version) {
        return buildMaterials(model, params, version);
    }

    /** The nine numbers of a 3x3 UV matrix, column by column, as an array or as an object's values in order. */
    public Matrix32 parseUvTransform(final JsonValue data) {
        // Either shape must hold at least nine entries or get throws; entries past the ninth are
        // ignored, and an object's values count in the order members() yields them.
        final List<JsonValue> cells = data.isArray()
                ? data.asArray().values()
                : new ArrayList<>(data.asObject().members().values());
        final float[] values = new float[9];
        for (int i = 0; i < 9; i++) {
            values[i] = cells.get(i).asFloat();
        }
        return new Matrix32(values);
    }

    /**
     * A texture mapped with the given UV set; a UV matrix gives its offset (translation), scale
     * (column lengths) and rotation in degrees. Subclasses fill in the image.
     */
    public Attachment buildTexture(final JsonObject segment, final JsonObject rt, final Matrix32 uvt,
            final int uvIndex, final BinaryLoaderParams converter) {
        final Attachment texture = new Attachment();
        texture.setUvIndex(uvIndex);
        if (uvt != null) {
            // Values are column by column, so m[6] and m[7] are the translation and columns 0 and
            // 1 give the scales: m[0]=0 with m[1]=2 gives scale x 2 and rotation atan2(2, 0) = 90.
            final float[] m = uvt.values;
            texture.offset = new Point2D(m[6], m[7]);
            texture.scale = new Point2D((float) Math.hypot(m[0], m[1]), (float) Math.hypot(m[3], m[4]));
            texture.rotation = (float) Math.toDegrees(Math.atan2(m[1], m[0]));
        }
        return texture;
    }
}
