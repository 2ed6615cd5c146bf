package com.talrerel.osmose.core.model.enums.category;

import java.util.Locale;

/** Parametric entry point, identified by its server value. */
public enum ParametricEntryPoint {
  NONE("parametric_none", false),
  OPTIMUM_V1("parametric_optimum_v1", true),
  OPTIMUM_OPTISSIME("parametric_optimum_optissime", true);

  /**
   * Whether this parametric entry point needs parametric data to work, or should work without.
   */
  private final boolean needsParametricData;

  private final String serverValue;

  ParametricEntryPoint(final String serverValueInput, final boolean needsParametricData) {
    // Stored lower-cased so that safeFromValue, which lower-cases its input, can match it with a
    // plain equals.
    this.serverValue = serverValueInput.toLowerCase(Locale.ENGLISH);
    this.needsParametricData = needsParametricData;
  }

  /**
   * Exact, case-sensitive match on the server value; null or unknown values throw
   * IllegalArgumentException.
   */
  public static ParametricEntryPoint fromValue(final String value) {
    for (final ParametricEntryPoint parametricEntryPoint : values()) {
      if (parametricEntryPoint.serverValue.equals(value)) {
        return parametricEntryPoint;
      }
    }
    throw new IllegalArgumentException("Unrecognized measurement system : " + value);
  }

  /**
   * Never throws: null becomes the empty string, input is lower-cased, and anything unrecognized
   * falls back to NONE, which needs no parametric data.
   */
  public static ParametricEntryPoint safeFromValue(final String value) {
    final String lowerCaseValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
    try {
      return fromValue(lowerCaseValue);
    } catch (final IllegalArgumentException e) {
      return NONE;
    }
  }

  /**
   * Whether this parametric entry point needs parametric data to work, or should work without.
   *
   * @return {@code true} if the entry point needs data.
   */
  public boolean needsParametricData() {
    return this.needsParametricData;
  }

  public String serverValue() {
    return this.serverValue;
  }
}
