/*
 * Lists the row types a Separation can take. getEntries returns the constant list, which is built
 * once from values() when the enum loads.
 */
package app.items;

import kotlin.enums.EnumEntries;

public enum Edge {
  BUTTONS,
  BUTTON_WITH_LABEL,
  DECIMAL,
  EDIT_TEXT,
  EMPTY,
  TALREREL,
  LICENSE,
  SEPARATOR,
  SLIDER,
  SPINNER,
  SUBTITLE,
  SWITCH,
  TEXT_VALUE,
  TITLE;

  private static final /* synthetic */ EnumEntries $ENTRIES =
      com.bumptech.glide.EnumEntriesFactory.enumEntries(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
