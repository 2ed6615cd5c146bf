/*
 * Owns the local `product_sheet_field` table. `create` defines it with most columns NOT NULL, and
 * `execute` maps raw elements through a `ProductSheetFieldMapper` that refers back to this table.
 * `dropTable` either drops the table or empties it. `getItems` reports no linked tables.
 */
package app.cache;

import app.db2.TableName;
import app.api3.CacheDatabase;
import app.android.util.Pair;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import io.reactivex.rxjava3.core.Flowable;
import java.util.List;
import kotlin.collections.CollectionsKt;
import org.jetbrains.annotations.NotNull;

/**
 * Product sheet field table.
 */
public final class ProductSheetFieldTable extends TableCache {

  // region TableCache methods ===================================================================

  public ProductSheetFieldTable(@NotNull CacheDatabase cacheManager, @NotNull TableName name) {
    super(cacheManager, name);
  }

  @Override
  public void create() {
    // `catalog_id`, `type`, `name`, `position` and `search_type` are NOT NULL, so the mapper must
    // fill all five for an insert to succeed; `icon`, `units` and `search_name` may be null.
    getDatabase().execSql(
        "CREATE TABLE product_sheet_field (_id INTEGER PRIMARY KEY," +
            "catalog_id INTEGER NOT NULL," +
            "type TEXT NOT NULL," +
            "name TEXT NOT NULL," +
            "position INTEGER NOT NULL," +
            "icon TEXT," +
            "units TEXT," +
            "search_type TEXT NOT NULL," +
            "search_name TEXT " +
            ")");
  }

  @NotNull
  @Override
  public Flowable execute(
      @NotNull ApiCall call,
      @NotNull Flowable raw
  ) {
    // A new mapper per call; it uses this table's endpoint path when it has to emit an empty
    // request.
    return raw.map(new ProductSheetFieldMapper(this));
  }

  @Override
  public final void dropTable(boolean ifExists) {
    // True drops the table; false deletes every row with no condition and keeps the schema.
    if (ifExists) {
      getDatabase().execSql("DROP TABLE IF EXISTS ".concat("product_sheet_field"));
    } else {
      getDatabase().delete("product_sheet_field", null);
    }
  }

  @NotNull
  @Override
  public List<Pair<String, String>> getItems() {
    return CollectionsKt.emptyList();
  }

  @NotNull
  @Override
  public String getEndpointPath() {
    // Also the table name used in this class's SQL.
    return "product_sheet_field";
  }

  // endregion
}
