/*
 * Caches furniture. `execute` chooses how raw API data becomes table requests from the call's
 * type, and `fetch` runs the download through a `DispatchRunnable` instead of the inherited path.
 * `create` builds the `furnitures` table, an index on `structure_id` and the full-text
 * `furnitures_search` table. `dropTable` handles those two plus `category_links` together. A
 * static helper builds a WHERE clause that filters rows by a furniture field's product sheet field
 * id.
 */
package app.cache;

import app.db2.TableName;
import app.api3.CacheDatabase;
import app.db.WhereClause;
import app.db.ComparisonOperator;
import app.android.util.Pair;
import app.api2.RawDataMapper;
import app.launch.DispatchRunnable;
import app.intersection.SceneTools;
import com.talrerel.osmose.core.model.enums.api.ApiMode;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import com.talrerel.osmose.core.model.objects.runtime.search.generic.furnitures.FurnitureField;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Flowable;
import java.util.LinkedHashMap;
import java.util.List;
import kotlin.collections.CollectionsKt;
import org.jetbrains.annotations.NotNull;

/**
 * Table responsible of furniture caching.
 * <p>
 * This table also creates the <code>furnitures_search</code> table and drops it along with
 * <code>category_links</code>.
 * </p>
 */
public final class FurnitureTable extends TableCache {
  
  // region TableCache methods ===================================================================
  
  public FurnitureTable(
      final @NotNull CacheDatabase cacheDatabase,
      @NotNull final TableName name
  ) {
    super(cacheDatabase, name);
  }
  
  @Override
  public @NotNull Flowable execute(@NotNull ApiCall call, final @NotNull Flowable raw) {
    // Checked before the switch because switching on a null enum would throw a
    // `NullPointerException` instead of this message.
    if (call.type == null) {
      throw new IllegalArgumentException("Unsupported api type : " + call.type);
    }
    switch (call.type) {
      case HBM_FURNITURES_END:
        // This type ignores the raw stream and emits whatever `CompositeHandler` produces from the
        // database, buffering if the subscriber is slow.
        return Flowable.create(new CompositeHandler(getDatabase(), 1), BackpressureStrategy.BUFFER);
      case TALREREL:
        // `flatMap` lets one raw element expand into several results.
        return raw.flatMap(FurnitureMapper.INSTANCE);
      case HBM_FURNITURES:
        // A fresh mapper per call, built from the call itself.
        return raw.map(new RawDataMapper(call));
      default:
        throw new IllegalArgumentException("Unsupported api type : " + call.type);
    }
  }
  
  @Override
  public @NotNull List<Pair<String, String>> getItems() {
    // Names `category_links`, keyed by `furniture_id`, as the table linked to furniture.
    return CollectionsKt.listOf(new Pair<>("category_links", "furniture_id"));
  }
  
  @Override
  public void create() {
    // `collision_status` is NOT NULL, so every mapped row must supply it; all other columns accept
    // null.
    getDatabase().execSql(
        "CREATE TABLE furnitures (_id INTEGER PRIMARY KEY," +
            "reference TEXT,internal_reference TEXT,name TEXT,short_description TEXT,description TEXT," +
            "url TEXT,comment_number INTEGER,popularity REAL,structure_id INTEGER,dressing_id " +
            "INTEGER,theme_id INTEGER,assembly_id INTEGER,collection_id INTEGER,price REAL,eco_tax " +
            "REAL,symbols TEXT,x REAL,y REAL,z REAL,x_overall REAL,y_overall REAL,z_overall " +
            "REAL,left_excess REAL,front_excess REAL,up_excess REAL,diameter INTEGER,volume " +
            "REAL,weight REAL,max_load REAL,size TEXT,materials TEXT,colors TEXT,provider_name " +
            "TEXT,family TEXT,subfamily TEXT,parcel_count INTEGER," +
            "parametric_depth_default REAL,parametric_depth_max REAL,parametric_depth_min " +
            "REAL,parametric_height_default REAL,parametric_height_max REAL," +
            "parametric_height_min REAL,parametric_width_default REAL,parametric_width_max " +
            "REAL,parametric_width_min REAL,parametric_door_max_width REAL," +
            "parametric_door_min_width REAL,workspace_x REAL," +
            "workspace_y REAL,workspace_z REAL,workspace_offset_x REAL," +
            "workspace_offset_y REAL,workspace_offset_z REAL,position REAL," +
            "collision_status TEXT NOT NULL,default_product_range INTEGER,catalog_id INTEGER," +
            "override_accessories_location_renaming BOOLEAN," +
            "override_accessories_zone__renaming BOOLEAN," +
            "predefined_project_id INTEGER,classifier TEXT,display_themes INTEGER," +
            "is_modular BOOLEAN,default_config_id TEXT,tct TEXT,buy BOOLEAN,force_poi " +
            "BOOLEAN,vat REAL,ecom_c TEXT,ecom REAL,cost_p REAL,st_p REAL,st_et REAL,st_em " +
            "REAL,st_pr_p REAL,hl_s_d DATETIME,hl_e_d DATETIME,ref_pattern TEXT,dim_mode " +
            "TEXT,t_desc TEXT,c_desc TEXT,p_advantages TEXT,e_name TEXT,p_type INTEGER )"
    );
    getDatabase().execSql(
        "CREATE INDEX furnitures_structure_id_idx ON furnitures(structure_id ASC)"
    );
    // FTS4 virtual table over the four searchable text columns. `create` fills nothing here, so
    // rows must be inserted separately for search to find them.
    getDatabase().execSql(
        "CREATE VIRTUAL TABLE furnitures_search USING fts4(name,reference,collection_search_name,provider_name);"
    );
  }
  
  @Override
  @NotNull
  public Completable fetch(
      @NotNull final ApiMode apiMode,
      final boolean includeBusinessRules,
      @NotNull final LinkedHashMap params) {
    // `includeBusinessRules` and `params` are not passed on; only `apiMode` and this table reach
    // the runnable.
    return Completable.fromRunnable(new DispatchRunnable(apiMode, this, 3));
  }
  
  @Override
  public @NotNull String getEndpointPath() {
    return "furnitures";
  }
  
  @Override
  public final void dropTable(boolean ifExists) {
    // All three tables use the same flag. `category_links` is dropped here even though `create`
    // never builds it.
    SceneTools.dropTable(getDatabase(), "furnitures", ifExists);
    SceneTools.dropTable(getDatabase(), "furnitures_search", ifExists);
    SceneTools.dropTable(getDatabase(), "category_links", ifExists);
  }
  
  // endregion
  
  // region Filters ==============================================================================
  
  public static final int defaultValue = 0;
  
  /**
   * Builds a clause matching the product sheet field id of the given field in {@code table}.
   */
  @NotNull
  public static WhereClause productSheetFieldFilter(
      @NotNull FurnitureField furnitureField,
      final @NotNull String table
  ) {
    // The condition compares `product_sheet_field_id` in `table` with the field's id as text.
    WhereClause where = new WhereClause(false, null);
    Long productSheetFieldId = furnitureField.productSheetField.id();
    // A missing id becomes a null comparison value rather than an exception.
    String productSheetFieldIdString =
        (productSheetFieldId != null) ? productSheetFieldId.toString() : null;
    where.addCondition(where.clauses, table, "product_sheet_field_id", ComparisonOperator.EQUAL,
        productSheetFieldIdString);
    return where;
  }
  
  // endregion
}
