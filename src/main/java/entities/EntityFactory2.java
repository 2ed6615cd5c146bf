/*
 * Supplies the renderer's model component with a fixed asset request: assetRequestFor always
 * returns the request given at construction, whatever container asks.
 */
package entities;

import app.assets5.AssetRequest;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import renderer.ModelComponentId;

/**
 * Asks the scene renderer for a model component showing a model built in code; kind 1, the only
 * one its callers use, shows the request it was given.
 */
public final class EntityFactory2 extends ModelComponentId {

    public final AssetRequest request;
    public final int kind;

    public EntityFactory2(final AssetRequest request, final int kind) {
        this.request = request;
        this.kind = kind;
    }

    @Override
    public AssetRequest assetRequestFor(final ComponentContainer2 container) {
        // The same instance is returned for every container.
        return request;
    }
}
