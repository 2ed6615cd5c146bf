/*
 * Project-list dialog kinds mapped to controller-scoped tags; for example, EMPTY becomes
 * controller.keyFor("ProjectControllerDialog-EMPTY").
 */
package app.settings;

import kotlin.enums.EnumEntries;
import checks.Checks;

public enum ProjectDialogType {
  DELETE_ALL,
  DELETE_SINGLE,
  EMPTY;

  /**
   * Built once from values(), so every getEntries call returns the same list.
   */
  private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }

  public final String tag(BaseFragment2 controller) {
    Checks.checkNotNullParameter(controller, "controller");
    return controller.keyFor("ProjectControllerDialog-" + name());
  }
}
