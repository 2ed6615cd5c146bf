/*
 * Lists the dimension kinds and builds the matching AbstractDimension subclass from style, object
 * and frame.
 */
package app.visualization.rendering;

import app.render4.TextStyle;
import app.scene4.AccessorizedObj;
import cameras.Renderable2;

public enum DimensionType {
  FURNITURE_DIMENSION(new SwitchFunctions(18)),
  FURNITURE_DIMENSION_ROTATION(new SwitchFunctions(19)),
  MODULAR_DIMENSION(new SwitchFunctions(20));

  private final Separation constructor;

  DimensionType(final Separation constructor) {
    this.constructor = constructor;
  }

  public AbstractDimension construct(final TextStyle i, final AccessorizedObj s, final Renderable2 f) {
    // Dispatches on the stored kind: 18 and 19 pick their own classes, and 20 or any other value
    // falls to ModularDimension.
    return switch (((SwitchFunctions) constructor).kind) {
      case 18 -> new ExistsCheck(i, s, f);
      case 19 -> new FurnitureDimensionRotation(i, s, f);
      default -> new ModularDimension(i, s, f);
    };
  }
}
