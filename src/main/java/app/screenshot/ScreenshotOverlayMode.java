/*
 * Supplies the singleton set of screenshot overlay modes. It holds six entries that each tie an
 * id, an integer resource and a stored name to a project type, along with the preference key and
 * default resource the base class uses to persist and resolve the current mode.
 */
package app.screenshot;

import com.talrerel.osmose.android.duvivier.R;

import java.util.List;

import app.configurator.ProjectType;
import collections.ArrayUtils2;

/**
 * Class used to handle and parse the different screenshot overlay modes
 */
public final class ScreenshotOverlayMode extends ScreenshotMode {

  public static final ScreenshotOverlayMode INSTANCE = new ScreenshotOverlayMode();
  public static final int defaultModeResId = R.integer.inn_screenshot_overlay_mode;
  public static final String preferenceKey = "CONFIGURATOR_SCREENSHOT_OVERLAY";

  @Override
  public final int getDimensionModeResId() {
    return defaultModeResId;
  }

  @Override
  public final String getPreferenceKey() {
    return preferenceKey;
  }

  @Override
  public final List createModes() {
    // Ids 0 to 5 match saveMode's argument and the names are what preferences store, so changing a
    // name makes a choice saved under the old name fall back to the default.
    return ArrayUtils2.asList(new ModeEntry[]{
        new ModeEntry(0, R.integer.inn_screenshot_overlay_mode_none, "screenshot_overlay_mode_none", ProjectType.NONE),
        new ModeEntry(1, R.integer.inn_screenshot_overlay_mode_customer_project, "screenshot_overlay_mode_customer_project", ProjectType.CUSTOMER_PROJECT),
        new ModeEntry(2, R.integer.inn_screenshot_overlay_mode_furnitures, "screenshot_overlay_mode_furnitures", ProjectType.FURNITURES),
        new ModeEntry(3, R.integer.inn_screenshot_overlay_mode_furniture_themes, "screenshot_overlay_mode_furniture_themes", ProjectType.FURNITURE_THEMES),
        new ModeEntry(4, R.integer.inn_screenshot_overlay_mode_shade_oriented, "screenshot_overlay_mode_shade_oriented", ProjectType.SHADE_ORIENTED),
        new ModeEntry(5, R.integer.inn_screenshot_overlay_mode_simple_text, "screenshot_overlay_mode_simple_text", ProjectType.SIMPLE_TEXT)
    });
  }

}
