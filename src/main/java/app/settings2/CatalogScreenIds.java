/*
 * Holds a fixed list of six screen id names and one DisplayPreferences companion exposed under
 * three field names.
 */
package app.settings2;

import app.prefs.AutoApplyCallback;

import java.util.List;

import collections.ArrayUtils2;

public final class CatalogScreenIds implements AutoApplyCallback {
	public static final DisplayPreferences Companion = new DisplayPreferences(null);
	/**
	 * Points to the same object as Companion, as does displayPreferences.
	 */
	public static final DisplayPreferences companion = Companion;
	public static final DisplayPreferences displayPreferences = Companion;
	public static final List screenIds;

	public static final List getScreenIds() {
		return screenIds;
	}

	static {
		// Built once when the class loads, so every getScreenIds call returns the same list, in
		// the order of the array literal.
		screenIds = ArrayUtils2.e(new String[]{"CATALOG_SCREEN_CATEGORY_ID", "CATALOG_SCREEN_FURNITURES_ID", "CONFIGURATOR_SCREEN_ID", "FURNITURE_SCREEN_VISUALIZE_ID", "HOME_SCREEN_CATALOG_ID", "HOME_SCREEN_VIDEO_ID"});
	}
}
