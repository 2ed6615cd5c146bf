/*
 * Names the product features whose use is tracked, each with the string sent as its key; some keys
 * differ from the constant, such as MODE_360 sending "360".
 */
package analytics2;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public enum AnalyticsFeature {
  ACCESSORY("accessory"),
  BOOKMARK_ADDED("bookmark_added"),
  BOOKMARK_REMOVED("bookmark_removed"),
  DATASHEET("datasheet"),
  EXTERNAL_PROJECT("external_project"),
  MODE_360("360"),
  MODE_AR("AR"),
  MODE_FREEZE("freeze"),
  MODE_FREEZE_PRECOMPUTED("freezePrecomputed"),
  SHADE("shade"),
  SHARE_SCREENSHOT("shareScreenshot"),
  THEME("theme"),
  ;

  @Getter private final String analyticsKey;
}
