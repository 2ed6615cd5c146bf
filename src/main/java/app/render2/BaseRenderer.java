/*
 * Base renderer holding a RenderContext and a mutable SceneModel field, sceneState, for
 * subclasses.
 */
package app.render2;

import com.badlogic.gdx.graphics.g3d.utils.RenderContext;

import app.scene5.SceneModel;

import gfx.RenderContextHolder;

public abstract class BaseRenderer extends RenderContextHolder {
   public SceneModel sceneState;

   public BaseRenderer(RenderContext context) {
      super(context);
   }
}
