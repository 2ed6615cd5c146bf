/*
 * Maps lower-cased identifier strings to the two internal type constants, matching them in
 * fromValue and lower-casing the input first in safeFromValue.
 */
package com.talrerel.osmose.core.model.enums.documents;

/** Internal type constants. */
public enum InternalType {
  TALREREL("talrerel"),
  HOME_BY_ME("hbm");

  private final String value;

  InternalType(final String valueInput) {
    this.value = valueInput.toLowerCase();
  }

  public static InternalType fromValue(final String value) {
    for (final InternalType internalType : values()) {
      if (internalType.value.equals(value)) {
        return internalType;
      }
    }
    throw new IllegalArgumentException("Unrecognized file type : " + value);
  }

  /**
   * "HBM" becomes "hbm" and maps to HOME_BY_ME; null becomes the empty string and throws, as there
   * is no fallback constant.
   */
  public static InternalType safeFromValue(final String value) {
    final String lowerCaseValue = (value == null ? "" : value).toLowerCase();
    return fromValue(lowerCaseValue);
  }

  public String value() {
    return value;
  }
}
