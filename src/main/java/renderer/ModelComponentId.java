/*
 * Every subclass is created under the scene renderer's component id and supplies the asset request
 * for a given container.
 */
package renderer;

import app.assets5.AssetRequest;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;

/** Asks the scene renderer for a model component: the request names the model to show. */
public abstract class ModelComponentId extends ComponentId {

    public ModelComponentId() {
        // This is the same id that RendererComponent.typeId exposes.
        super(SceneRenderer.rendererComponentId);
    }

    /** The model to load for the container's component. */
    public abstract AssetRequest assetRequestFor(ComponentContainer2 container);
}
