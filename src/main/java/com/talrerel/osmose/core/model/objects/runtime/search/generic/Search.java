/*
 * Collects search fields and tracks which of them currently hold search values, splitting the
 * active ones into predefined fields (with a predefined constant) and generic ones. saveValue
 * parses raw input strings into a field's slots according to its search mode, then adds the field
 * to the matching active set or drops it from both. add registers a field, and reset clears every
 * field's values and empties all three sets. stateHashCode gives a value that does not depend on
 * HashSet iteration order.
 */
package com.talrerel.osmose.core.model.objects.runtime.search.generic;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.android.util.CollectionUtils;

/**
 * Generic runtime search container
 *
 * @param <FIELD> concrete Field subclass
 */
public abstract class Search<FIELD extends Field> implements Serializable {
  private final Set<FIELD> activatedGenericFields = new HashSet<FIELD>();
  private final Set<FIELD> activatedPredefinedFields = new HashSet<FIELD>();
  private final HashSet<FIELD> allFields = new HashSet<>();

  /**
   * An empty string means "no value" and becomes null; other input must parse as a BigDecimal, so
   * "12.50" becomes 12.50 and non-numeric text throws NumberFormatException.
   */
  private BigDecimal optNumber(String string) {
    if (string.isEmpty()) {
      return null;
    }
    return new BigDecimal(string);
  }

  private String optString(String string) {
    if (string.isEmpty()) return null;
    return string;
  }

  public final Set<FIELD> activatedGenericFields() {
    return activatedGenericFields;
  }

  public final Set<FIELD> activatedPredefinedFields() {
    return activatedPredefinedFields;
  }

  /**
   * The sets rely on Field equality (type, search type, predefined constant), so a second field
   * with the same description is not stored alongside the first.
   */
  public final void add(FIELD field) {
    allFields.add(field);
    if (field.isSearchActivated()) {
      if (field.predefined != null) {
        activatedPredefinedFields.add(field);
      } else {
        activatedGenericFields.add(field);
      }
    }
  }

  public final void addAll(Collection<? extends FIELD> other) {
    for (FIELD f : other) {
      this.add(f);
    }
  }

  public final HashSet<FIELD> allFields() {
    return allFields;
  }

  public final boolean isActivated() {
    return !activatedGenericFields.isEmpty() || !activatedPredefinedFields.isEmpty();
  }

  /**
   * Every field is reset and then forgotten, so fields must be added again before they take part
   * in the search.
   */
  public final void reset() {
    this.activatedGenericFields.clear();
    this.activatedPredefinedFields.clear();
    for (FIELD f : this.allFields) {
      f.reset();
    }
    this.allFields.clear();
  }

  public final void saveValue(FIELD field, String... values) {
    switch (field.searchType) {
      case CONTAINS:
        // CONTAINS takes exactly one string and MINMAX takes two in min, max order; for a numeric
        // MINMAX field, ("", "10") stores no minimum and a maximum of 10, which still activates
        // it.
        if (values.length != 1) {
          throw new IllegalArgumentException(
              "Expected 1 value, found " + values.length + " for " + field.searchType);
        }
        switch (field.type) {
          case NUMERIC:
            field.numericMainValue = optNumber(values[0]);
            break;
          case TEXT:
            field.textMainValue = optString(values[0]);
            break;
        }
        break;

      case MINMAX:
        if (values.length != 2) {
          throw new IllegalArgumentException(
              "Expected 2 value, found " + values.length + " for " + field.searchType);
        }
        switch (field.type) {
          case NUMERIC:
            field.numericMinValue = optNumber(values[0]);
            field.numericMaxValue = optNumber(values[1]);
            break;
          case TEXT:
            field.textMinValue = optString(values[0]);
            field.textMaxValue = optString(values[1]);
            break;
        }
        break;
      case DISABLED:
        throw new IllegalArgumentException("Cannot save value of disabled field !");
      default:
        throw new IllegalArgumentException("Unsupported search type : " + field.searchType);
    }
    // An active field is added again, which also registers it in allFields; an inactive one leaves
    // both active sets but stays in allFields.
    if (field.isSearchActivated()) {
      add(field);
    } else {
      activatedGenericFields.remove(field);
      activatedPredefinedFields.remove(field);
    }
  }

  public final int stateHashCode() {
    ArrayList<FIELD> list = new ArrayList<>(allFields);
    // Sorting by the fields' natural order makes the combined hash independent of HashSet
    // iteration order.
    Collections.sort(list);

    int h = 0;
    for (FIELD field : list) {
      h = CollectionUtils.hashCombine(h, field.stateHashCode());
    }
    return h;
  }
}
