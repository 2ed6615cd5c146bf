/*
 * Keeps the allowed file type strings and three static sets built from them: all accepted types,
 * model-related types and web AR types. The static initializer fills the sets once through
 * updateFileTypes, using the ModelConfiguration flags as they stand at class load; calling
 * updateFileTypes again rebuilds them from the current flags. fromValue and safeFromValue return
 * the input only if it is in the accepted set and throw otherwise, while the is* methods only test
 * membership.
 */
package com.talrerel.osmose.core.model.enums.documents;

import com.talrerel.osmose.core.model.configuration.ModelConfiguration;

import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class FileType {
  public static final String ANCHOR = "anchor";
  public static final String BIN = "bin";
  public static final String FBX_PHOTOREALISM = "prfbx";
  public static final String FBX_REALTIME = "rtfbx";
  public static final String GLB = "glb";
  public static final String MARKERSET_DAT = "datfile";
  public static final String MARKSET_XML = "xmlfile";
  public static final String MODEL = "model";
  public static final String PARAM = "param";
  public static final String PHOTO = "photo";
  public static final String PROJECT = "project";
  public static final String SBSAR_PHOTOREALISM = "files::photorealismsbsar";
  public static final String SBSAR_REALTIME = "files::realtimesbsar";
  public static final String SBSPRS_PHOTOREALISM = "files::photorealismgraphicsbsprs";
  public static final String SBSPRS_REALTIME = "files::realtimegraphicsbsprs";
  public static final String TEXTURE = "texture";
  public static final String TTF = "ttf";
  public static final String USDZ = "usdz";
  /** Video file type. */
  public static final String VIDEO = "videofile";

  /** Every known and allowed file types. */
  private static final Set<String> ALL_FILE_TYPES = new HashSet<>();
  /** A list of every models file type, including textures, anchor files... */
  private static final Set<String> MODELS_FILE_TYPES = new HashSet<>();

  /** A list of every webAr file type */
  private static final Set<String> WEB_AR_FILE_TYPES = new HashSet<>();

  static {
    // Runs once when the class loads, so later changes to the ModelConfiguration flags have no
    // effect until updateFileTypes is called again.
    updateFileTypes();
  }

  private FileType() {
    // Suppress default constructor for noninstantiability
  }

  /**
   * The match is exact and case-sensitive, and flag-dependent types count only if they were
   * enabled at the last rebuild: "glb" throws unless areWebArFilesEnabled was true then.
   */
  public static String fromValue(final String value) {
    if (ALL_FILE_TYPES.contains(value)) {
      return value;
    }
    throw new IllegalArgumentException("Unrecognized file type : " + value);
  }

  public static boolean isModelFileType(final String value) {
    return MODELS_FILE_TYPES.contains(value);
  }

  public static boolean isWebArFileType(final String value) {
    return WEB_AR_FILE_TYPES.contains(value);
  }

  /**
   * Returns the backing set itself, so callers see later rebuilds and any change they make alters
   * the validation.
   */
  public static Collection<String> modelsFileTypes() {
    return MODELS_FILE_TYPES;
  }

  /**
   * Null becomes the empty string, which is never accepted, so it throws IllegalArgumentException;
   * unknown values still throw, as there is no fallback.
   */
  public static String safeFromValue(final String value) {
    final String lowerCaseValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
    return fromValue(lowerCaseValue);
  }

  /**
   * Each set is cleared before it is refilled, so the result depends only on the current flags.
   * Types may be added by more than one flag (FBX_REALTIME by two, the realtime SBSAR and SBSPRS
   * types by two); the sets ignore duplicates, so enabling several flags together is harmless.
   */
  public static void updateFileTypes() {
    ALL_FILE_TYPES.clear();
    ALL_FILE_TYPES.add(ANCHOR);
    ALL_FILE_TYPES.add(BIN);
    ALL_FILE_TYPES.add(MARKERSET_DAT);
    ALL_FILE_TYPES.add(MARKSET_XML);
    ALL_FILE_TYPES.add(MODEL);
    ALL_FILE_TYPES.add(PARAM);
    ALL_FILE_TYPES.add(PHOTO);
    ALL_FILE_TYPES.add(PROJECT);
    ALL_FILE_TYPES.add(TEXTURE);
    ALL_FILE_TYPES.add(TTF);
    ALL_FILE_TYPES.add(VIDEO);

    MODELS_FILE_TYPES.clear();
    MODELS_FILE_TYPES.add(ANCHOR);
    MODELS_FILE_TYPES.add(BIN);
    MODELS_FILE_TYPES.add(MODEL);
    MODELS_FILE_TYPES.add(PARAM);
    MODELS_FILE_TYPES.add(TEXTURE);

    if (ModelConfiguration.areFbxRTModelsEnabled) {
      ALL_FILE_TYPES.add(FBX_REALTIME);
      MODELS_FILE_TYPES.add(FBX_REALTIME);
    }
    if (ModelConfiguration.arePhotorealismModelsEnabled) {
      ALL_FILE_TYPES.add(FBX_PHOTOREALISM);
      ALL_FILE_TYPES.add(FBX_REALTIME);
      ALL_FILE_TYPES.add(SBSAR_PHOTOREALISM);
      ALL_FILE_TYPES.add(SBSAR_REALTIME);
      ALL_FILE_TYPES.add(SBSPRS_PHOTOREALISM);
      ALL_FILE_TYPES.add(SBSPRS_REALTIME);
      MODELS_FILE_TYPES.add(FBX_PHOTOREALISM);
      MODELS_FILE_TYPES.add(FBX_REALTIME);
      MODELS_FILE_TYPES.add(SBSAR_PHOTOREALISM);
      MODELS_FILE_TYPES.add(SBSAR_REALTIME);
      MODELS_FILE_TYPES.add(SBSPRS_PHOTOREALISM);
      MODELS_FILE_TYPES.add(SBSPRS_REALTIME);
    }

    // Web AR types join only ALL_FILE_TYPES, never MODELS_FILE_TYPES.
    if (ModelConfiguration.areWebArFilesEnabled) {
      ALL_FILE_TYPES.add(GLB);
      ALL_FILE_TYPES.add(USDZ);
    }

    if (ModelConfiguration.areSbsarRTModelsEnabled) {
      ALL_FILE_TYPES.add(SBSAR_REALTIME);
      ALL_FILE_TYPES.add(SBSPRS_REALTIME);
      MODELS_FILE_TYPES.add(SBSAR_REALTIME);
      MODELS_FILE_TYPES.add(SBSPRS_REALTIME);
    }

    // Filled whatever the flag says, so isWebArFileType("usdz") is true even when
    // fromValue("usdz") throws.
    WEB_AR_FILE_TYPES.clear();
    WEB_AR_FILE_TYPES.add(GLB);
    WEB_AR_FILE_TYPES.add(USDZ);
  }
}
