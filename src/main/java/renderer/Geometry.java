/*
 * Sends the generic assetRequestFor call to createModel, so subclasses only build the request.
 */
package renderer;

import app.assets5.AssetRequest;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;

/** Asks the scene renderer for a model component showing a shape built in code. */
public abstract class Geometry extends ModelComponentId {

    public abstract AssetRequest createModel(ComponentContainer2 container);

    @Override
    public AssetRequest assetRequestFor(final ComponentContainer2 container) {
        return createModel(container);
    }
}
