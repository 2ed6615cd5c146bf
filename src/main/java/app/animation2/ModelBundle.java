/*
 * Wraps a converted libGDX model as an Animation2 keyed by its asset request. The regions map
 * starts empty and this class never writes to it. isLoaded answers with the exported flag fixed at
 * construction, and dispose releases the model.
 */
package app.animation2;

import app.assets5.AssetRequest;
import app.environment.Animation2;
import com.badlogic.gdx.graphics.g3d.Model;
import geometry.Point2D;

import java.util.HashMap;
import java.util.Map;

/**
 * A libGDX model converted from a model file, with the atlas region each material's texture
 * takes (keyed by material id).
 */
public class ModelBundle implements Animation2 {
    public final Model model;
    public final AssetRequest request;
    /** Set for models written by the exporter's special version 255. */
    public final boolean exported;
    public final Map<String, Point2D> regions = new HashMap<>();

    public ModelBundle(final Model model, final AssetRequest request, final boolean exported) {
        this.model = model;
        this.request = request;
        this.exported = exported;
    }

    @Override
    public AssetRequest getKey() {
        return request;
    }

    /** The exporter's models are drawn with the HBM shader variant. */
    @Override
    public boolean isLoaded() {
        return exported;
    }

    @Override
    public void dispose() {
        // Frees the meshes and textures the model owns, so the model must not be drawn afterwards.
        model.dispose();
    }
}
