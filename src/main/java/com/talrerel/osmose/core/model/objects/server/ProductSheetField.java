package com.talrerel.osmose.core.model.objects.server;

import com.talrerel.osmose.core.model.enums.fields.FieldSearchType;
import com.talrerel.osmose.core.model.enums.fields.FieldType;
import com.talrerel.osmose.core.model.enums.furniture.SearchField;

import app.android.util.CollectionUtils;
import app.text.Strings2;

import java.io.Serializable;

/** A field associated to a product sheet. */
public class ProductSheetField implements Serializable, Comparable<ProductSheetField> {

  /** The id of the field. */
  private final long id;

  /** The type of the field. */
  private final FieldType type;

  /** The name of the field. */
  private final String name;

  /** The search name of the field. */
  private final String searchName;

  /** The search name of the field with units. */
  private final String searchNameWithUnits;

  /** The position of the field. */
  private final int position;

  /** The icon url associated with the field. */
  private final String icon;

  /** The units of the field. */
  private final String units;

  /** The predefined search field of the field. */
  private final SearchField predefinedSearchField;

  /** The search type of the field. */
  private final FieldSearchType searchType;

  /** Constructor. */
  public ProductSheetField(
      final ProductSheetFieldTempData tempData) {

    this.id = tempData.id;
    this.type = tempData.type;
    this.name = tempData.name;
    this.position = tempData.position;
    this.icon = tempData.icon;
    this.units = tempData.units;
    this.predefinedSearchField = tempData.predefinedSearchField;
    this.searchType = tempData.searchType;
    // A missing search name falls back to the display name, so searchName is null only when both
    // are null.
    this.searchName = tempData.searchName != null ? tempData.searchName : this.name;
    // Units are appended once here, e.g. "Width" with units "cm" gives "Width (cm)"; empty units
    // add nothing.
    final StringBuilder searchName = new StringBuilder(this.searchName);
    if (this.units != null && !this.units.isEmpty())
      Strings2.appendAllTo(searchName, " (", this.units, ")");
    this.searchNameWithUnits = searchName.toString();
  }

  /**
   * Equal on id, position and predefined search field; name, type and units are ignored. The hash
   * leaves out position, which equal objects share anyway.
   */
  @Override
  public boolean equals(final Object o) {
    if (o == null || o.getClass() != ProductSheetField.class) return false;
    final ProductSheetField productSheetField = (ProductSheetField) o;
    if (!CollectionUtils.equal(id, productSheetField.id)) return false;
    if (!CollectionUtils.equal(position, productSheetField.position)) return false;
    if (!CollectionUtils.equal(predefinedSearchField, productSheetField.predefinedSearchField))
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    return CollectionUtils.hash(CollectionUtils.hash(0, id), predefinedSearchField);
  }

  /**
   * @return The icon url associated with the field.
   */
  public final String icon() {
    return icon;
  }

  /**
   * @return The id of the field.
   */
  public final long id() {
    return id;
  }

  /**
   * @return The name of the field.
   */
  public final String name() {
    return name;
  }

  /**
   * @return The predefined search field associated with the field.
   */
  public final SearchField predefinedSearchField() {
    return predefinedSearchField;
  }

  /**
   * @param withUnits True if search name is expected with units too.
   * @return The search name of the field in function of whether we need units alongside name or not.
   */
  public final String searchName(final boolean withUnits) {
    return withUnits ? this.searchNameWithUnits : this.searchName;
  }

  /**
   * @return The search type associated with the field.
   */
  public final FieldSearchType searchType() {
    return searchType;
  }

  /**
   * @return The type of the field.
   */
  public final FieldType type() {
    return type;
  }

  /**
   * @return The units of the field.
   */
  public final String units() {
    return units;
  }

  /**
   * Id, search field and position together decide whether two fields are the same one.
   */
  @Override
  public int compareTo(final ProductSheetField productSheetField) {
    // First on ID for grouping
    int result = CollectionUtils.compare(id, productSheetField.id);
    // Then on predefined search field
    if (result == 0)
      result =
          CollectionUtils.compare(predefinedSearchField, productSheetField.predefinedSearchField);
    // Position decides whenever it differs, so fields keep their sheet order, and equal id and
    // search field give 0 only when positions are equal too, matching equals.
    final int positionResult = CollectionUtils.compare(position, productSheetField.position);
    if (positionResult != 0) result = positionResult;
    return result;
  }

  /** The temp data. */
  public static class ProductSheetFieldTempData {
    /** The id of the field. */
    public long id;

    /** The type of the field. */
    public FieldType type;

    /** The name of the field. */
    public String name;

    /** The position of the field. */
    public int position;

    /** The icon url associated with the field. */
    public String icon;

    /** The units of the field. */
    public String units;

    /** The predefined search field of the field. */
    public SearchField predefinedSearchField;

    /** The search type of the field. */
    public FieldSearchType searchType;

    /** The search name of the field. */
    public String searchName;
  }
}
