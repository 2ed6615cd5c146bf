/*
 * Lookup table from SearchField ordinals to switch case numbers: PRICE maps to 1, and every other
 * constant stays 0.
 */
package app.configuration;

import com.talrerel.osmose.core.model.enums.project.SearchField;

public abstract class SearchFieldMapping {
  // Switch table indexed by SearchField ordinal.
  public static final int[] $SwitchMap$com$talrerel$osmose$core$model$enums$project$SearchField;

  static {
    int[] ordinals = new int[SearchField.values().length];
    // The catch lets class setup finish even if PRICE is absent from SearchField at runtime.
    try {
      ordinals[SearchField.PRICE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    $SwitchMap$com$talrerel$osmose$core$model$enums$project$SearchField = ordinals;
  }
}
