/*
 * Two script kinds, with a cached EnumEntries view of their values that getEntries returns.
 */
package app.export2;

import com.bumptech.glide.KotlinSupport;
import kotlin.enums.EnumEntries;

public enum ScriptKind {
  ASYNCH_SCREENSHOT,
  SCRIPT;

  private static final EnumEntries $ENTRIES = KotlinSupport.enumEntries(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
