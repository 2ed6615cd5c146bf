/*
 * Supplies the singleton set of screenshot dimension modes. It holds four entries, each pairing an
 * id, an integer resource, a stored name and a display mode, plus the preference key and default
 * resource that the base class uses to save and resolve the current mode.
 */
package app.screenshot;

import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.core.model.enums.enums_3d.DimensionDisplayMode;

import java.util.List;

import collections.ArrayUtils2;

public final class ScreenshotDimensionMode extends ScreenshotMode {

  public static final ScreenshotDimensionMode INSTANCE;
  public static final int dimensionModeResId = R.integer.inn_screenshot_dimension_mode;
  public static final String preferenceKey = "CONFIGURATOR_SCREENSHOT_DIMENSIONS";

  @Override
  public final int getDimensionModeResId() {
    return dimensionModeResId;
  }

  @Override
  public final String getPreferenceKey() {
    return preferenceKey;
  }

  @Override
  public final List createModes() {
    // Ids 0 to 3 are what saveMode receives, and the names are what preferences store; the none
    // entry carries no display mode (null).
    return ArrayUtils2.asList(new ModeEntry[]{
        new ModeEntry(0, R.integer.inn_dimension_mode_none, "dimension_mode_none", null),
        new ModeEntry(1, R.integer.inn_dimension_mode_classic, "dimension_mode_classic", DimensionDisplayMode.BOX),
        new ModeEntry(2, R.integer.inn_dimension_mode_cityfurniture, "dimension_mode_cityfurniture", DimensionDisplayMode.CITY_FURNITURE),
        new ModeEntry(3, R.integer.inn_dimension_mode_pretty_lines, "dimension_mode_pretty_lines", DimensionDisplayMode.PRETTY_LINES)
    });
  }

  static {
    ScreenshotDimensionMode instance = new ScreenshotDimensionMode();
    INSTANCE = instance;
  }

}
