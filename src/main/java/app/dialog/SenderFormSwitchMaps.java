/*
 * Builds two static lookup tables when the class is first used, both indexed by a constant's
 * ordinal. One gives each SenderFormField a case number from 1 to 12, and the other gives each
 * SenderFormCategory a number from 1 to 7. Switches read the entry for a value's ordinal, so the
 * numbers stay fixed whatever order the enum constants have.
 */
package app.dialog;

import com.talrerel.osmose.core.model.enums.cart.SenderFormCategory;
import com.talrerel.osmose.core.model.enums.cart.SenderFormField;

/** Ordinal lookup tables for switches over sender form fields and categories. */
public abstract class SenderFormSwitchMaps {
  public static final int[] $SwitchMap$com$talrerel$osmose$core$model$enums$cart$SenderFormField;
  public static final int[] $SwitchMap$com$talrerel$osmose$core$model$enums$cart$SenderFormCategory;

  static {
    // This field numbering differs from SenderFieldSwitchMap's, where EMAIL is 5 and PHONE is 6;
    // here EMAIL is 2 and PHONE is 5, so a switch must read the table whose numbers its cases were
    // written for.
    final int[] fieldMap = new int[SenderFormField.values().length];
    try {
      // A constant absent at runtime raises NoSuchFieldError, which is caught per entry, so one
      // missing value adds no entry and leaves the other entries intact instead of failing class
      // setup.
      fieldMap[SenderFormField.CITY.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.EMAIL.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.FIRST_NAME.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.LAST_NAME.ordinal()] = 4;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.PHONE.ordinal()] = 5;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.ROOM_SURFACE.ordinal()] = 6;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.STORE.ordinal()] = 7;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.STORE_MANAGER_NAME.ordinal()] = 8;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.STORE_NAME.ordinal()] = 9;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.STREET.ordinal()] = 10;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.ZIPCODE.ordinal()] = 11;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      fieldMap[SenderFormField.PROJECT_NAME.ordinal()] = 12;
    } catch (NoSuchFieldError ignored) {
    }
    $SwitchMap$com$talrerel$osmose$core$model$enums$cart$SenderFormField = fieldMap;
    // Sized by the category count; ADDRESS maps to 1 through STORE to 7, and any slot not assigned
    // keeps 0.
    final int[] categoryMap = new int[SenderFormCategory.values().length];
    try {
      categoryMap[SenderFormCategory.ADDRESS.ordinal()] = 1;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      categoryMap[SenderFormCategory.EMAIL.ordinal()] = 2;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      categoryMap[SenderFormCategory.NAME.ordinal()] = 3;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      categoryMap[SenderFormCategory.PHONE.ordinal()] = 4;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      categoryMap[SenderFormCategory.PROJECT.ordinal()] = 5;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      categoryMap[SenderFormCategory.ROOM.ordinal()] = 6;
    } catch (NoSuchFieldError ignored) {
    }
    try {
      categoryMap[SenderFormCategory.STORE.ordinal()] = 7;
    } catch (NoSuchFieldError ignored) {
    }
    $SwitchMap$com$talrerel$osmose$core$model$enums$cart$SenderFormCategory = categoryMap;
  }
}
