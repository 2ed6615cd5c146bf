/*
 * Route holding the renderer and the index that SceneRenderer.render switches on.
 */
package app.render2;

public final class ShaderRoute implements Route {
   public final int index;
   public final SceneRenderer renderer;

   public ShaderRoute(SceneRenderer renderer, int index) {
      this.index = index;
      this.renderer = renderer;
   }
}
