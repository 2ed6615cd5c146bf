/*
 * Owns the local `catalogs` table. `create` defines its 81 columns and an index on `company_id`,
 * and `execute` maps raw API elements through `CatalogMapper`. Reading goes through `query`, which
 * delegates to `buildQuery`. That method assembles a SELECT with an optional category join and an
 * optional id filter, then has the database decode each column using a type list. The type list
 * must stay in step with the column order in `create`.
 */
package app.cache;

import static app.db.ColumnType.BIG_DECIMAL;
import static app.db.ColumnType.BOOLEAN;
import static app.db.ColumnType.INT;
import static app.db.ColumnType.LONG;
import static app.db.ColumnType.STRING;

import app.database3.CursorResultSet;
import app.db.QueryBuilder;
import app.db.SqlUtils;
import app.db.SelectQuery;
import app.db2.TableName;
import app.api3.CacheDatabase;
import app.android.util.Pair;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import db.queries.CategoriesTable;
import db.queries.QueryProvider;
import io.reactivex.rxjava3.core.Flowable;
import java.util.List;
import kotlin.collections.CollectionsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Catalog table.
 */
public final class CatalogTable extends TableCache implements QueryProvider {
  
  // region TableCache methods ===================================================================

  public CatalogTable(@NotNull CacheDatabase cacheManager, @NotNull TableName name) {
    super(cacheManager, name);
  }

  @Override
  public void create() {
    // Column order here is the order `buildQuery` decodes in; adding, removing or moving a column
    // means editing the type list there too. `measurement_system` is NOT NULL, so a mapped row
    // without it is rejected on insert.
    getDatabase().execSql(
      "CREATE TABLE catalogs (_id INTEGER PRIMARY KEY,"
        + "name TEXT,"
        + "short_name TEXT,"
        + "description TEXT,"
        + "furniture_description_tabs TEXT,"
        + "visualization_mode TEXT,"
        + "company_id INTEGER,"
        + "catalog_photo_style TEXT,"
        + "photo_style TEXT,"
        + "accessories_photo_style TEXT,"
        + "accessory_categories_photo_style TEXT,"
        + "shades_photo_style TEXT,"
        + "shade_categories_photo_style TEXT,"
        + "x TEXT,"
        + "y TEXT,"
        + "z TEXT,"
        + "currency TEXT,"
        + "primary_category INTEGER,"
        + "secondary_category INTEGER,"
        + "datasheet BOOLEAN,"
        + "extended_cells BOOLEAN,"
        + "price_coefficient REAL,"
        + "option_string_1 TEXT,"
        + "option_string_2 TEXT,"
        + "option_string_3 TEXT,"
        + "option_string_4 TEXT,"
        + "option_string_5 TEXT,"
        + "option_number_1 TEXT,"
        + "option_number_2 TEXT,"
        + "option_number_3 TEXT,"
        + "option_number_4 TEXT,"
        + "option_number_5 TEXT,"
        + "parametric_depth_default REAL,"
        + "parametric_depth_max REAL,"
        + "parametric_depth_min REAL,"
        + "parametric_height_default REAL,"
        + "parametric_height_max REAL,"
        + "parametric_height_min REAL,"
        + "parametric_width_default REAL,"
        + "parametric_width_max REAL,"
        + "parametric_width_min REAL,"
        + "parametric_door_max_width REAL,"
        + "parametric_door_min_width REAL,"
        + "accessory_order TEXT,"
        + "accessory_category_order TEXT,"
        + "location_order TEXT,"
        + "assembly_theme_order TEXT,"
        + "capture_order TEXT,"
        + "category_order TEXT,"
        + "dressing_theme_order TEXT,"
        + "furniture_order TEXT,"
        + "furniture_variant_order TEXT,"
        + "shade_order TEXT,"
        + "shade_category_order TEXT,"
        + "tag_order TEXT,"
        + "video_order TEXT,"
        + "zone_order TEXT,"
        + "x_search_enabled BOOLEAN,"
        + "x_search_name TEXT,"
        + "y_search_enabled BOOLEAN,"
        + "y_search_name TEXT,"
        + "z_search_enabled BOOLEAN,"
        + "z_search_name TEXT,"
        + "name_search_enabled BOOLEAN,"
        + "name_search_name TEXT,"
        + "reference_search_enabled BOOLEAN,"
        + "reference_search_name TEXT,"
        + "collection_search_enabled BOOLEAN,"
        + "collection_search_name TEXT,"
        + "provider_search_enabled BOOLEAN,"
        + "provider_search_name TEXT,"
        + "measurement_system TEXT NOT NULL,"
        + "language_preferred TEXT,"
        + "language_fallback TEXT,"
        + "cart_url TEXT,"
        + "price_d_m TEXT,"
        + "price_m TEXT,"
        + "ecot_m TEXT,"
        + "ecom_m TEXT,"
        + "i_et_i_i_p BOOLEAN,"
        + "i_em_i_i_p BOOLEAN,"
        + "vat REAL )");
    // Supports looking up or joining catalogs by company.
    getDatabase().execSql("CREATE INDEX catalogs_company_id_idx ON catalogs(company_id ASC)");
  }

  @NotNull
  @Override
  public Flowable execute(
      @NotNull ApiCall call,
      @NotNull Flowable raw
  ) {
    // One mapped result per raw element.
    return raw.map(CatalogMapper.INSTANCE);
  }

  @Override
  public final void dropTable(boolean ifExists) {
    // True drops the table; false deletes its rows with no condition and keeps the schema.
    if (ifExists) {
      getDatabase().execSql("DROP TABLE IF EXISTS ".concat("catalogs"));
    } else {
      getDatabase().delete("catalogs", null);
    }
  }

  @NotNull
  @Override
  public List<Pair<String, String>> getItems() {
    // No linked tables are reported for catalogs.
    return CollectionsKt.emptyList();
  }

  @NotNull
  @Override
  public String getEndpointPath() {
    // Doubles as the table name used in every SQL statement of this class.
    return "catalogs";
  }

  // region Queries ==============================================================================

  /** The catalogs query, in the form the catalog data calls it. */
  @NotNull
  public final CursorResultSet query(@Nullable Long catalogId, @Nullable Pair<CategoriesTable, Long> categoryFilter) {
    // Thin entry point; all logic lives in `buildQuery`.
    return buildQuery(catalogId, categoryFilter);
  }

  @NotNull
  public final CursorResultSet buildQuery(
      @Nullable Long catalogId,
      @Nullable Pair<CategoriesTable, Long> categoryFilter
  ) {
    // Starts an empty builder, then adds columns, source table, an optional join and optional
    // filters in that order.
    QueryBuilder query = SqlUtils.queryBuilder(400);
    query.selectColumns("catalogs", true);
    query.fromTables("catalogs");
    if (categoryFilter != null) {
      // Inner join on categories, matching `categories.catalog_id` against `catalogs._id`, so only
      // catalogs that own a category remain.
      query.innerJoin(new SelectQuery("categories", "catalog_id", "catalogs", "_id"));
      CategoriesTable categoriesTable = categoryFilter.first;
      // Checked before the switch so that a null type fails with the same
      // `IllegalArgumentException` rather than a `NullPointerException` from switching on null.
      if (categoriesTable == null) {
        throw new IllegalArgumentException("Unknow catalog foreign key type !");
      }
      switch (categoriesTable) {
        case CATEGORIES:
          // Example: filter `(CATEGORIES, 12)` keeps only the catalog that owns category 12.
          query.whereEqualLong(categoryFilter.second, "categories", "_id");
          break;
        // CATEGORIES is the only supported filter type; any other throws.
        default:
          throw new IllegalArgumentException("Unknow catalog foreign key type !");
      }
    }
    // Both filters may apply at once; with neither, all catalogs are returned.
    if (catalogId != null) {
      // Example: `query(5L, null)` returns at most the single catalog with `_id` 5.
      query.whereEqualLong(catalogId, "catalogs", "_id");
    }
    // One type per selected column, in the order `create` defines them: `_id` LONG, five strings,
    // `company_id` INT, and so on. REAL columns decode as BIG_DECIMAL and BOOLEAN columns as
    // BOOLEAN. A type out of step here misreads every later column.
    return getDatabase().query(
      query.toString(),
      LONG,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      INT,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      LONG,
      LONG,
      BOOLEAN,
      BOOLEAN,
      BIG_DECIMAL,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      BIG_DECIMAL,
      BIG_DECIMAL,
      BIG_DECIMAL,
      BIG_DECIMAL,
      BIG_DECIMAL,
      BIG_DECIMAL,
      BIG_DECIMAL,
      BIG_DECIMAL,
      BIG_DECIMAL,
      BIG_DECIMAL,
      BIG_DECIMAL,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      BOOLEAN,
      STRING,
      BOOLEAN,
      STRING,
      BOOLEAN,
      STRING,
      BOOLEAN,
      STRING,
      BOOLEAN,
      STRING,
      BOOLEAN,
      STRING,
      BOOLEAN,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      STRING,
      BOOLEAN,
      BOOLEAN,
      BIG_DECIMAL
    );
  }

  // endregion

  // endregion
}
