package app.settings;

import checks.Checks;
import app.callback.Action;

/**
 * Reloads the cart; every variant value leads to the same call.
 */
public final class ControllerTrigger implements Action {
  public final int variant;
  public final CartController owner;

  public ControllerTrigger(CartController owner, int i) {
    this.variant = i;
    this.owner = owner;
  }

  @Override
  public final void run() {
    int i = variant;
    CartController cartController = owner;
    switch (i) {
      case 0:
        Checks.checkNotNullParameter(cartController, "this$0");
        // Variant 0 and the default branch are identical.
        cartController.reloadCart();
        break;
      default:
        Checks.checkNotNullParameter(cartController, "this$0");
        cartController.reloadCart();
        break;
    }
  }
}
