package com.talrerel.osmose.core.model.enums.enums_3d;

import java.util.Locale;

/**
 * 3D display modes. Flags in constructor order: needsSpecificEnvironment, usesCamera,
 * displayCapture, displayWhitepageDraft, displayRoomConfiguration.
 */
public enum Mode3d {
  /** Default mode, that will be overridden by server setting. */
  SERVER_DEFAULT("server_default", false, false, false, false, false),
  /**
   * Same as server default, but should use the setting that's resolved at initialization step and
   * not rely on being overridden.
   */
  USE_COMPANY_VALUE("use_company_value", false, false, false, false, false),
  /** Augmented reality mode, using the camera. */
  AR("ar", false, true, false, false, false),
  /** Mode for the eraser. */
  ERASER("eraser", true, false, false, false, false),
  /** Frozen mode, displaying a capture. */
  FREEZE("freeze", true, false, true, false, false),
  /** Precomputed freeze mode. */
  FREEZE_PRECOMPUTED("freeze_precomputed", true, false, true, false, false),
  /**
   * The server value is "freeze_whitepage", without an underscore between white and page, unlike
   * the constant name.
   */
  FREEZE_WHITE_PAGE("freeze_whitepage", true, false, true, false, false),
  LINE_EDITOR("line_editor", true, false, false, false, false),
  MASK_EDITOR("mask_editor", true, false, false, false, false),
  VERTICALITY("verticality", true, false, true, false, false),
  /** Fallback mode when the value is not recognized. */
  VIEWER("viewer", false, false, false, false, true),
  WHITEPAGE_CAMERA("whitepage_camera", false, false, false, true, false),
  WHITEPAGE_EDITOR("whitepage_editor", true, false, false, true, false);

  private final String serverValue;
  /** Whether this Mode3D needs a specific 3D environment. */
  private final boolean needsSpecificEnvironment;
  /** Whether a camera is used during this 3D mode. */
  private final boolean usesCamera;

  private final boolean displayCapture;
  private final boolean displayWhitepageDraft;
  private final boolean displayRoomConfiguration;

  Mode3d(
          final String serverValueInput,
          final boolean needsSpecificEnvironment,
          final boolean usesCamera,
          final boolean displayCapture,
          final boolean displayWhitepageDraft,
          final boolean displayRoomConfiguration) {
    // Stored lower-cased so safeFromValue's lower-cased input can match exactly.
    this.serverValue = serverValueInput.toLowerCase(Locale.ENGLISH);
    this.needsSpecificEnvironment = needsSpecificEnvironment;
    this.usesCamera = usesCamera;
    this.displayCapture = displayCapture;
    this.displayWhitepageDraft = displayWhitepageDraft;
    this.displayRoomConfiguration = displayRoomConfiguration;
  }

  public static Mode3d fromValue(final String value) {
    for (final Mode3d mode3d : values()) {
      if (mode3d.serverValue.equals(value)) {
        return mode3d;
      }
    }
    throw new IllegalArgumentException("Unrecognized 3D mode : " + value);
  }

  /**
   * Never throws: null, empty or unknown values all resolve to VIEWER.
   */
  public static Mode3d safeFromValue(final String value) {
    final String lowerCaseValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
    try {
      return fromValue(lowerCaseValue);
    } catch (final IllegalArgumentException e) {
      return VIEWER;
    }
  }

  public final boolean displayCapture() {
    return displayCapture;
  }

  public final boolean displayRoomConfiguration() {
    return displayRoomConfiguration;
  }

  public final boolean displayWhitepageDrafts() {
    return displayWhitepageDraft;
  }

  public final boolean needsSpecificEnvironment() {
    return needsSpecificEnvironment;
  }

  public String serverValue() {
    return this.serverValue;
  }

  public final boolean useCamera() {
    return usesCamera;
  }
}
