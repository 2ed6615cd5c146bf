/*
 * Action that reloads the owner CartController's cart. The variant picks a switch branch, yet both
 * branches call reloadCart, so every variant behaves alike.
 */
package app.settings;

import checks.Checks;
import app.callback.Action;

public final class ControllerTrigger implements Action {
  public final int variant;
  public final CartController owner;

  public ControllerTrigger(CartController owner, int i) {
    this.variant = i;
    this.owner = owner;
  }

  @Override
  public final void run() {
    switch (variant) {
      case 0:
        Checks.checkNotNullParameter(owner, "this$0");
        owner.reloadCart();
        break;
      default:
        Checks.checkNotNullParameter(owner, "this$0");
        owner.reloadCart();
        break;
    }
  }
}
