/*
 * Cache table for theme links between themes and shades. It declares the theme_links schema with
 * indexes and maps fetched content through ThemeLinkMapper. query then reads links for a set of
 * theme ids, joined to the shades table, in one of two result shapes chosen by ShadeMode. The
 * column types handed to query2 must line up positionally with the selected columns, so a change
 * to either selection needs a matching change to its types array.
 */
package app.cache;

import androidx.annotation.NonNull;

import app.api3.CacheDatabase;
import app.database3.CursorResultSet;
import app.database3.DatabaseHelper;
import app.db.ColumnType;
import app.db.QueryBuilder;
import app.db.SelectQuery;
import app.db.SqlUtils;
import app.db2.TableName;

import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import db.queries.ShadeMode;

import db.transaction.Database;

import flowables.MappedFlowable;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import io.reactivex.rxjava3.core.Flowable;

import collections.EmptyLists;

/**
 * Cache table for theme links.
 */
public final class ThemeLinksTable extends CacheTable {

  public ThemeLinksTable(@NonNull final CacheDatabase cacheManager, final TableName cacheTable) {
    super(cacheManager, cacheTable);
  }

  @Override
  public Flowable execute(@NonNull final ApiCall call, @NonNull final Flowable content) {
    final ThemeLinkMapper mapper = ThemeLinkMapper.INSTANCE;
    return new MappedFlowable(content, mapper, 0);
  }

  /**
   * Indexes on theme_id and zone_id are created along with the table; query filters on theme_id.
   */
  @Override
  public void create() {
    ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE " +
        "theme_links" +
        " (" +
        "_id INTEGER PRIMARY KEY," +
        "theme_id INTEGER," +
        "zone_id INTEGER," +
        "shade_id INTEGER" +
        " )");
    ((DatabaseHelper) getDatabase()).execSql(
        "CREATE INDEX theme_links_theme_id_idx ON theme_links(theme_id ASC)");
    ((DatabaseHelper) getDatabase()).execSql(
        "CREATE INDEX theme_links_zone_id_idx ON theme_links(zone_id ASC)");
  }

  @NonNull
  @Override
  public String getEndpointPath() {
    return "theme_links";
  }

  @NonNull
  @Override
  public List getItems() {
    return EmptyLists.INSTANCE;
  }

  @Override
  public void dropTable(final boolean immediate) {
    final Database database = getDatabase();

    // immediate drops the table if it exists; otherwise delete2 runs with a null second argument
    // and the table is kept.
    if (immediate) ((DatabaseHelper) database).execSql("DROP TABLE IF EXISTS " + "theme_links");
    else ((DatabaseHelper) database).delete2("theme_links", null);
  }

  /**
   * Queries the relevant fields for theme link calculations.
   *
   * @param themeIds   The relevant IDs to query.
   * @param mode       The request type.
   *
   * @return a {@link CursorResultSet} with the required information.
   */
  @NonNull
  public CursorResultSet query(@NonNull final Set themeIds, @NonNull final ShadeMode mode) {
    final SqlUtils helper = QueryBuilder.helper;
    final int expressionsCapacity = 300;
    final QueryBuilder builder = helper.queryBuilder(expressionsCapacity);
    final ColumnType[] types;
    // CLASSIC selects theme_links plus three shade columns, described by seven types: four LONG,
    // matching the four integer columns the table is created with, then three STRING for
    // reference, categories and family. SHADE_IDS_ONLY selects just shade_id, with one LONG.
    switch (mode) {
      case CLASSIC:
        builder.selectColumns("theme_links", true);
        builder.selectColumns("shades", false, "reference", "categories", "family");

        types = new ColumnType[] {ColumnType.LONG,
            ColumnType.LONG,
            ColumnType.LONG,
            ColumnType.LONG,
            ColumnType.STRING,
            ColumnType.STRING,
            ColumnType.STRING};
        break;
      case SHADE_IDS_ONLY:
        builder.selectColumns("theme_links", true, "shade_id");
        types = new ColumnType[] {ColumnType.LONG};
        break;
      // Any other mode is rejected with IllegalArgumentException before a query is built.
      default:
        throw new IllegalArgumentException("Unsupported theme link request type : " + mode);
    }

    builder.fromTables("theme_links");
    // The inner join pairs each link's shade_id with a shades _id; a link whose shade_id has no
    // matching shade row drops out of the result.
    builder.innerJoin(new SelectQuery("shades", "_id", "theme_links", "shade_id"));
    builder.whereIn("theme_links", "theme_id", themeIds);

    final Database database = getDatabase();
    // query2 receives a fresh copy of the types array rather than the local one.
    return ((DatabaseHelper) database).query2(builder.toString(),
        Arrays.copyOf(types, types.length));
  }
}
