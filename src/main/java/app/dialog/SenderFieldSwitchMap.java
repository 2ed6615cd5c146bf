/*
 * Static table that turns a SenderFormField into a small case number. The entry at each constant's
 * ordinal holds a fixed value from 1 to 12, filled once when the class is first used. A switch
 * reading this table branches on those numbers rather than on ordinals, so reordering the enum
 * does not change which case runs.
 */
package app.dialog;

import com.talrerel.osmose.core.model.enums.cart.SenderFormField;

/** Ordinal lookup table for switches over sender form fields. */
public abstract class SenderFieldSwitchMap {
  public static final int[] $SwitchMap$com$talrerel$osmose$core$model$enums$cart$SenderFormField;

  static {
    // Sized by the enum's constant count so every ordinal is a valid index; a slot left unassigned
    // keeps Java's default 0, which matches no numbered case.
    final int[] fieldMap = new int[SenderFormField.values().length];
    try {
      // If a constant no longer exists at runtime, the NoSuchFieldError is caught so the rest of
      // the table still fills; a missing CITY simply adds no entry, and FIRST_NAME still maps to
      // 2.
      fieldMap[SenderFormField.CITY.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.FIRST_NAME.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.LAST_NAME.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.STREET.ordinal()] = 4;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.EMAIL.ordinal()] = 5;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.PHONE.ordinal()] = 6;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.PROJECT_NAME.ordinal()] = 7;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.STORE_NAME.ordinal()] = 8;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.STORE_MANAGER_NAME.ordinal()] = 9;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.ZIPCODE.ordinal()] = 10;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.ROOM_SURFACE.ordinal()] = 11;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.STORE.ordinal()] = 12;
    } catch (NoSuchFieldError ignored) {
    }
    $SwitchMap$com$talrerel$osmose$core$model$enums$cart$SenderFormField = fieldMap;
  }
}
