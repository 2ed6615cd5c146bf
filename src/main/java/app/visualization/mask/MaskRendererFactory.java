/*
 * Maps an AppType to a new renderer on each call: CropMaskRenderer for FLOORING_APP,
 * NoOpMaskRenderer for any other type.
 */
package app.visualization.mask;

import app.events.Transformer;
import detection.AppType;

public final class MaskRendererFactory implements Transformer {
  @Override
  public final Object transform(Object type) {
    return (AppType) type == AppType.FLOORING_APP ? new CropMaskRenderer() : new NoOpMaskRenderer();
  }
}
