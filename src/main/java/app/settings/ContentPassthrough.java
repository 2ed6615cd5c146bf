/*
 * Lookup table that turns each FurnitureDescTabs.ServerTabs constant into a switch case number:
 * ALBUM 1, DETAILS 2, MORE_DETAILS 3, PRESENTATION 4.
 */
package app.settings;

import com.talrerel.osmose.core.model.enums.furniture.FurnitureDescTabs;

public abstract class ContentPassthrough {
  public static final int[] $SwitchMap$com$talrerel$osmose$core$model$enums$furniture$FurnitureDescTabs$ServerTabs;

  static {
    int[] is = new int[FurnitureDescTabs.ServerTabs.values().length];
    // Each slot is set in its own try, so a constant missing at run time only leaves its slot at
    // 0, the value for unmapped constants, instead of failing class loading.
    try {
      is[FurnitureDescTabs.ServerTabs.ALBUM.ordinal()] = 1;
    } catch (NoSuchFieldError e) {}
    try {
      is[FurnitureDescTabs.ServerTabs.DETAILS.ordinal()] = 2;
    } catch (NoSuchFieldError e) {}
    try {
      is[FurnitureDescTabs.ServerTabs.MORE_DETAILS.ordinal()] = 3;
    } catch (NoSuchFieldError e) {}
    try {
      is[FurnitureDescTabs.ServerTabs.PRESENTATION.ordinal()] = 4;
    } catch (NoSuchFieldError e) {}
    $SwitchMap$com$talrerel$osmose$core$model$enums$furniture$FurnitureDescTabs$ServerTabs = is;
  }
}
