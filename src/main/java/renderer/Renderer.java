/*
 * Like Geometry, but the delegation is final, so subclasses can change the request only through
 * buildModel.
 */
package renderer;

import app.assets5.AssetRequest;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;

/** A model component request whose model is built on demand (buildModel) for the container. */
public abstract class Renderer extends ModelComponentId {

    public abstract AssetRequest buildModel(ComponentContainer2 pool);

    @Override
    public final AssetRequest assetRequestFor(final ComponentContainer2 container) {
        return buildModel(container);
    }
}
