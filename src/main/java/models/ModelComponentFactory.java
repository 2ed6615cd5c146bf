package models;

import app.assets5.AssetRequest;
import app.assets5.NamedTask;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import renderer.ModelComponentId;

/**
 * Asks the scene renderer for a model component; kind 1 shows the model of the given named task
 * (backgrounds, overlays, point cloud, dimension display).
 */
public final class ModelComponentFactory extends ModelComponentId {
   public final int kind;
   public final Object target;

   public ModelComponentFactory(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final AssetRequest assetRequestFor(ComponentContainer2 container) {
      // Kind 1, the only one its callers create: the model is the named task itself.
      return (NamedTask) this.target;
   }
}
