/*
 * Renderer setup errors: a failed default environment load with its cause, or a stencil key
 * shortage without one.
 */
package renderer;

import app.asset.error.AssetLoadException;

public final class RendererSetupException extends RendererException {
   public RendererSetupException(AssetLoadException cause) {
      super("An error occured during the default environment loading:", cause);
   }

   public RendererSetupException() {
      super("[Renderer3D]: This program need to many stencil key", (Throwable)null);
   }
}
