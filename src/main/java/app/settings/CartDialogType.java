/*
 * Cart dialog kinds, each giving a controller-scoped fragment tag; for example, DELETE_ONE_ITEM
 * yields controller.keyFor("CartControllerDialog-DELETE_ONE_ITEM").
 */
package app.settings;

import kotlin.enums.EnumEntries;
import checks.Checks;

public enum CartDialogType {
  DELETE_ALL,
  DELETE_ONE_ITEM;

  /**
   * Built once from values(), so getEntries returns the same list on every call.
   */
  private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }

  public final String tag(BaseFragment2 controller) {
    Checks.checkNotNullParameter(controller, "controller");
    return controller.keyFor("CartControllerDialog-" + name());
  }
}
