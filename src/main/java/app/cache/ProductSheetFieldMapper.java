/*
 * Turns one raw product sheet field into a one-row request for `product_sheet_field`. Field type
 * and search type are parsed into enums first. If either is rejected, the record becomes an empty
 * request and nothing is written for it. Otherwise the row mixes raw values (id, catalog, icon)
 * with translated ones (name, units, search name, position), and the types are stored as their
 * server values.
 */
package app.cache;

import com.talrerel.osmose.core.model.enums.fields.FieldSearchType;
import com.talrerel.osmose.core.model.enums.fields.FieldType;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import io.reactivex.rxjava3.functions.Function;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import org.jetbrains.annotations.NotNull;

/**
 * Map {@link ValueMap} to {@link ValueCollector} for {@link ProductSheetFieldTable}.
 */
public final class ProductSheetFieldMapper implements Function {
  /**
   * Used only to name the empty request when parsing fails.
   */
  @NotNull public final ProductSheetFieldTable table;

  public ProductSheetFieldMapper(@NotNull ProductSheetFieldTable productSheetFieldTable) {
    table = productSheetFieldTable;
  }

  @NotNull
  @Override
  public Object apply(@NotNull Object input) {
    ValueMap productSheetField = (ValueMap) input;

    final FieldType type;
    final FieldSearchType searchType;

    try {
      // Missing type strings are passed as "" before parsing.
      type = FieldType.safeFromValue(productSheetField.getStringOr("field_type", ""));
      searchType =
          FieldSearchType.safeFromValue(productSheetField.getStringOr("search_type", ""));
    } catch (final IllegalArgumentException e) {
      // A bad value skips this record with zero rows instead of failing the whole stream.
      return new TableRequest(table.getEndpointPath(), CollectionsKt.emptyList());
    }

    ValueCollector request = new ValueCollector();
    List<ValueCollector> requests = new ArrayList<>();
    TranslatedItem set =
        AccentFolding.buildTranslationChoice(TableCache.Companion, productSheetField, null, false, 3, null);

    request.longValues.put("_id", productSheetField.getLong("id"));
    request.longValues.put("catalog_id", productSheetField.getLong("catalog_id"));
    // Stores the parsed enum's server value, not the raw string.
    request.putString("type", type.serverValue());
    request.putString("name", set.getString("name"));
    request.intValues.put("position", set.getPositionInt());
    // `icon` may be null here; `units` and `search_name` are nullable too, which the table's
    // schema allows.
    request.putString("icon", productSheetField.getStringOrNull("icon"));
    request.putString("units", set.getNullableString("units"));
    request.putString("search_type", searchType.serverValue());
    request.putString("search_name", set.getNullableString("search_name"));

    requests.add(request);

    return new TableRequest("product_sheet_field", requests);
  }
}
