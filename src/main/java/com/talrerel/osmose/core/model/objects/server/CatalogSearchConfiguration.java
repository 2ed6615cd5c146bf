/*
 * Builds the search fields of a catalog: seven predefined ProductSheetFields (name, reference,
 * collection and provider as text fields searched with CONTAINS, and three dimensions as numeric
 * fields searched with MINMAX), the caller's generic fields, and a final simple-search field. A
 * single temp data object is changed step by step and passed to each ProductSheetField constructor
 * in turn, so the order of assignments decides each field's values. Search counts as enabled when
 * any predefined or generic field has an enabled search type, and that same flag also turns on the
 * simple-search field.
 */
package com.talrerel.osmose.core.model.objects.server;

import com.talrerel.osmose.core.model.enums.fields.FieldSearchType;
import com.talrerel.osmose.core.model.enums.fields.FieldType;
import com.talrerel.osmose.core.model.enums.furniture.SearchField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class CatalogSearchConfiguration implements Serializable {
  public final ProductSheetField nameItem;
  public final ProductSheetField referenceItem;
  public final ProductSheetField collectionItem;
  public final ProductSheetField providerItem;
  public final ProductSheetField xItem;
  public final ProductSheetField yItem;
  public final ProductSheetField zItem;
  public final List<ProductSheetField> genericItems;
  public final ProductSheetField simpleSearch;
  private final boolean isSearchEnabled;

  public CatalogSearchConfiguration(CatalogSearchConfigurationTemp data) {
    // Each field ORs its enabled state into this local value, which is stored in the field only at
    // the end.
    boolean isSearchEnabled = false;
    // Values that are not reassigned carry over from one field to the next, so name stays "" and
    // icon and units stay null for every field.
    final ProductSheetField.ProductSheetFieldTempData tempData =
        new ProductSheetField.ProductSheetFieldTempData();
    tempData.type = FieldType.TEXT;
    tempData.name = "";
    tempData.icon = null;
    tempData.units = null;
    tempData.searchType =
        data.nameSearchEnabled ? FieldSearchType.CONTAINS : FieldSearchType.DISABLED;
    tempData.searchName = data.nameSearchName;
    // Ids and positions rise by one per field: name -7, reference -6, collection -5, provider -4,
    // X -3, Y -2, Z -1 and simple search 0.
    tempData.id = -7;
    tempData.position = -7;
    tempData.predefinedSearchField = SearchField.NAME;
    isSearchEnabled |= tempData.searchType.isEnabled();
    nameItem = new ProductSheetField(tempData);
    tempData.searchType =
        data.referenceSearchEnabled ? FieldSearchType.CONTAINS : FieldSearchType.DISABLED;
    tempData.searchName = data.referenceSearchName;
    ++tempData.id;
    ++tempData.position;
    tempData.predefinedSearchField = SearchField.REFERENCE;
    isSearchEnabled |= tempData.searchType.isEnabled();
    referenceItem = new ProductSheetField(tempData);
    tempData.searchType =
        data.collectionSearchEnabled ? FieldSearchType.CONTAINS : FieldSearchType.DISABLED;
    tempData.searchName = data.collectionSearchName;
    ++tempData.id;
    ++tempData.position;
    tempData.predefinedSearchField = SearchField.COLLECTION;
    isSearchEnabled |= tempData.searchType.isEnabled();
    collectionItem = new ProductSheetField(tempData);
    tempData.searchType =
        data.providerSearchEnabled ? FieldSearchType.CONTAINS : FieldSearchType.DISABLED;
    tempData.searchName = data.providerSearchName;
    ++tempData.id;
    ++tempData.position;
    tempData.predefinedSearchField = SearchField.PROVIDER;
    isSearchEnabled |= tempData.searchType.isEnabled();
    providerItem = new ProductSheetField(tempData);
    ++tempData.id;
    // The type is switched to NUMERIC here and stays that way for the Y and Z fields that follow.
    tempData.type = FieldType.NUMERIC;
    ++tempData.position;
    tempData.searchType =
        data.xSearchEnabled ? FieldSearchType.MINMAX : FieldSearchType.DISABLED;
    tempData.searchName = data.xSearchName;
    tempData.predefinedSearchField = SearchField.DIMENSION_X;
    isSearchEnabled |= tempData.searchType.isEnabled();
    xItem = new ProductSheetField(tempData);
    tempData.searchType =
        data.ySearchEnabled ? FieldSearchType.MINMAX : FieldSearchType.DISABLED;
    tempData.searchName = data.ySearchName;
    ++tempData.id;
    ++tempData.position;
    tempData.predefinedSearchField = SearchField.DIMENSION_Y;
    isSearchEnabled |= tempData.searchType.isEnabled();
    yItem = new ProductSheetField(tempData);
    tempData.searchType =
        data.zSearchEnabled ? FieldSearchType.MINMAX : FieldSearchType.DISABLED;
    tempData.searchName = data.zSearchName;
    ++tempData.id;
    ++tempData.position;
    // Z is tagged with DIMENSION_Z.
    tempData.predefinedSearchField = SearchField.DIMENSION_Z;
    isSearchEnabled |= tempData.searchType.isEnabled();
    zItem = new ProductSheetField(tempData);

    // The caller's list is kept as it is, and the search types of its fields count toward the
    // overall enabled flag.
    genericItems = data.genericItems;
    for (final ProductSheetField field : genericItems) {
      isSearchEnabled |= field.searchType().isEnabled();
    }

    // The type is set back to TEXT and the search name is cleared; for example, with all flags
    // false and no generic items, the simple-search field is DISABLED.
    tempData.type = FieldType.TEXT;
    tempData.searchType =
        isSearchEnabled ? FieldSearchType.CONTAINS : FieldSearchType.DISABLED;
    tempData.searchName = null;
    ++tempData.id;
    ++tempData.position;
    tempData.predefinedSearchField = SearchField.SIMPLE_SEARCH;
    simpleSearch = new ProductSheetField(tempData);

    this.isSearchEnabled = isSearchEnabled;
  }

  public final boolean isSearchEnabled() {
    return isSearchEnabled;
  }

  /**
   * All flags default to false and all names to null, and genericItems starts as an empty list, so
   * a fresh record gives a configuration with search disabled.
   */
  public static final class CatalogSearchConfigurationTemp {
    public boolean nameSearchEnabled;
    public String nameSearchName;

    public boolean referenceSearchEnabled;
    public String referenceSearchName;

    public boolean collectionSearchEnabled;
    public String collectionSearchName;

    public boolean providerSearchEnabled;
    public String providerSearchName;

    public boolean xSearchEnabled;
    public String xSearchName;

    public boolean ySearchEnabled;
    public String ySearchName;

    public boolean zSearchEnabled;
    public String zSearchName;

    public List<ProductSheetField> genericItems = new ArrayList<>();
  }
}
