/*
 * Component that binds one AccessorizedObj to the SceneObjects factory: it reports that factory's
 * type id, does nothing on enter or leave, and removes the wrapped object when disposed.
 */
package app.scene2;

import app.scene4.AccessorizedObj;
import com.talrerel.toolbox.editiontools.component_manager.Component;

public final class SceneObjectComponent implements Component {
  public final AccessorizedObj object;

  public SceneObjectComponent(AccessorizedObj object) {
    this.object = object;
  }

  public static AccessorizedObj getObject(SceneObjectComponent component) {
    return component.object;
  }

  @Override
  public final void onEnter() {}

  @Override
  public final void onLeave() {}

  @Override
  public final int getComponentType() {
    return SceneObjects.COMPONENT_TYPE;
  }

  @Override
  public final void dispose() {
    object.remove();
  }
}
