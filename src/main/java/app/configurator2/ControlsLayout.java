/*
 * Enumerates seven control layouts as constants, each fixed at construction to one layout resource
 * id that getLayoutId returns; getEntries hands out a Kotlin EnumEntries list built once from
 * values() when the enum class initializes.
 */
package app.configurator2;

import com.talrerel.osmose.android.duvivier.R;

import kotlin.enums.EnumEntries;

/**
 * Each constant carries a layout resource id, returned by getLayoutId.
 */
public enum ControlsLayout {
  BASIC(R.layout.fragment_visualization_controls_basic),
  BASIC_COUNT(R.layout.fragment_visualization_controls_count),
  ICON(R.layout.fragment_visualization_controls_icon),
  ICON_EMPHASIS(R.layout.fragment_visualization_controls_icon_emphasis),
  ICON_FOR_TINT(R.layout.fragment_visualization_controls_icon_for_tint),
  ROUND_BIG_ICON(R.layout.fragment_visualization_controls_round),
  ROUND_COUNTER(R.layout.fragment_visualization_controls_round_counter),
  ;

  ControlsLayout(int i) {
    this.layoutId = i;
  }

  private final int layoutId;

  public final int getLayoutId() {
    return this.layoutId;
  }

  private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
