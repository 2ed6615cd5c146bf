/*
 * Keeps shades in local SQL tables and builds the SQL that searches them. create sets up three
 * tables: the shades rows, a shades_cc_search lookup for config-choice filtering and a
 * TempShadeTagLinks scratch table of tag-group matches. dropTable removes the same three tables.
 * searchShades first refills the scratch table when the search has tags. It then composes one
 * query from dressing joins, category, tag, text, id and internal-reference filters plus an
 * ordering, and runs it with a column-type list chosen by the fetch mode. execute maps incoming
 * API content through ShadeMapper, and getItems returns an empty list.
 */
package app.catalog3;

import app.api3.CacheDatabase;
import app.cache.TableCache;
import app.database3.CursorResultSet;
import app.database3.DatabaseHelper;
import app.db.ColumnType;
import app.db.ComparisonOperator;
import app.db.QueryBuilder;
import app.db.SelectQuery;
import app.db.SortOrder;
import app.db2.TableName;
import app.intersection.SceneTools;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.interfaces.Taggable;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch;
import db.queries.FetchMode;
import db.queries.TableSource;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableMap;
import sql.SqlStatements;

import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;

public final class ShadeTable extends TableCache implements TableSource {
  public ShadeTable(final CacheDatabase cacheManager, final TableName tableName) {
    super(cacheManager, tableName);
  }

  /**
   * Join on the dressings present on the part id.
   *
   * @param queryBuilder the query to add the joins to
   * @param instance the dressing to get the shades from
   * @param configChoice if you want to filter by config choice
   */
  public static void addDressingJoins(
      final QueryBuilder queryBuilder,
      final PartInstance instance,
      final String configChoice) {
    // Joins dressing_shade_link.shade_id to shades._id and keeps only link rows whose zone_id is
    // the instance's compatibility target and whose dressing_id is its container, so the inner
    // join drops any shade without such a link row. The instance must be non-null, since its
    // compatibility is read unconditionally.
    final SelectQuery dsLinkSelectQuery =
        new SelectQuery("dressing_shade_link", "shade_id", "shades", "_id");
    dsLinkSelectQuery.whereEqualTo(
        instance.compatibility().targetId, "dressing_shade_link", "zone_id");
    dsLinkSelectQuery.whereEqualTo(
        instance.compatibility().containerId, "dressing_shade_link", "dressing_id");
    queryBuilder.innerJoin(dsLinkSelectQuery);

    // A null configChoice adds no join, so shades are not narrowed by config choice; otherwise a
    // shade stays only if shades_cc_search holds a row with its id and exactly this value.
    if (configChoice != null) {
      final SelectQuery dressingConfChoiceQuery =
          new SelectQuery("shades_cc_search", "_id", "shades", "_id");
      dressingConfChoiceQuery.whereEqualsValue("shades_cc_search", "config_choice", configChoice);
      queryBuilder.innerJoin(dressingConfChoiceQuery);
    }
  }

  @Override
  public final String getEndpointPath() {
    return "shades";
  }

  @Override
  public final io.reactivex.rxjava3.core.Flowable execute(final ApiCall call, final io.reactivex.rxjava3.core.Flowable content) {
    // Builds a lazy mapping stage: each element of content goes through ShadeMapper only when the
    // returned Flowable is subscribed.
    return new FlowableMap(content, ShadeMapper.instance);
  }

  @Override
  public final List getItems() {
    return CollectionsKt.emptyList();
  }

  /**
   * Each CREATE TABLE is followed by its SqlStatements entry. The shades columns are in the same
   * order as the CLASSIC ColumnType array in searchShades, so adding or moving a column here needs
   * the same change there. shades_cc_search has no primary key, so one shade id can hold several
   * config choices. The shade_id index serves the per-shade lookup on TempShadeTagLinks in
   * searchShades.
   */
  @Override
  public final void create() {
    ((DatabaseHelper) getDatabase()).execSql(
            "CREATE TABLE shades ("
                + "_id INTEGER PRIMARY KEY,"
                + "name VARCHAR,"
                + "price REAL,"
                + "catalog_id INTEGER,"
                + "reference VARCHAR,"
                + "internal_reference VARCHAR,"
                + "surface REAL,"
                + "unit VARCHAR,"
                + "description VARCHAR,"
                + "categories VARCHAR,"
                + "position INTEGER,"
                + "family TEXT,"
                + "classifier TEXT,"
                + "config_choice TEXT,"
                + "is_business BOOLEAN,"
                + "ref_pattern TEXT,"
                + "v_in_r BOOLEAN,"
                + "cost_p REAL,"
                + "subfamily TEXT,"
                + "e_name TEXT,"
                + "s_type INTEGER"
                + " )");
    ((DatabaseHelper) getDatabase()).execSql(SqlStatements.SHADES_STATEMENT);


    // table used to filter shades by config choice
    ((DatabaseHelper) getDatabase()).execSql(
            "CREATE TABLE shades_cc_search ("
                + "_id INTEGER,"
                + "config_choice TEXT"
                + ");");
    ((DatabaseHelper) getDatabase()).execSql(SqlStatements.SHADES_CC_SEARCH_STATEMENT);

    // holds the shades found for each tag group, the index of the group being stored in category
    ((DatabaseHelper) getDatabase()).execSql(
            "CREATE TABLE "
                + "TempShadeTagLinks ("
                + "_id INTEGER PRIMARY KEY,"
                + "shade_id INTEGER,"
                + "category INTEGER "
                + ")");

    // index on shade_id for the tag group lookups
    ((DatabaseHelper) getDatabase()).execSql(
            "CREATE INDEX TempShadeTagLinks_shade_id_idx ON TempShadeTagLinks(shade_id ASC)");
  }

  @Override
  public final void dropTable(final boolean andData) {
    // Drops the three tables made by create, passing the same andData flag to each.
    SceneTools.dropTable(getDatabase(), "shades", andData);
    SceneTools.dropTable(getDatabase(), "TempShadeTagLinks", andData);
    SceneTools.dropTable(getDatabase(), "shades_cc_search", andData);
  }

  /**
   * Looks for shades matching the given search.
   *
   * @param catalogId if not null, keeps only the shade whose id matches.
   * @param internalReference if not null, keeps only the shades with this internal reference.
   * @param configChoice if not null, keeps only the shades linked to this config choice.
   * @param shadeSearch the user input search.
   * @param requestType the type of request wanted, see {@link FetchMode}.
   * @param order how to order the results
   */
  public CursorResultSet searchShades(
      final Long catalogId,
      final String internalReference,
      final String configChoice,
      final Configuration target,
      final PartInstance instance,
      final ShadeSearch.ShadeSearchOutput shadeSearch,
      final FetchMode requestType,
      final SortingOrder order) {

    // Manage tags
    if (shadeSearch.hasTags()) {
      ((DatabaseHelper) getDatabase()).delete2("TempShadeTagLinks", null);
      // Clearing TempShadeTagLinks first stops rows from an earlier search being counted. Each tag
      // group becomes one SELECT, and the SELECTs are chained with union into junctionQuery, which
      // stays null only when tags() has no groups.
      QueryBuilder junctionQuery = null;
      for (int i = 0; i < shadeSearch.tags().size(); i++) {
        final List tagGroup = (List) shadeSearch.tags().get(i);
        // Each group selects the taggable_id of shade tag_links rows whose tag_id is in the group,
        // with the group index i as a second column. For groups [[3,5],[7]], a shade tagged 5
        // yields (shade, 0) and a shade tagged 7 yields (shade, 1).
        final QueryBuilder groupTagsQuery = QueryBuilder.create(60);
        groupTagsQuery.selectColumns("tag_links", true, "taggable_id");
        // the index of the group is selected as its category
        final QueryBuilder groupQuery =
            groupTagsQuery.aliased(i);
        groupQuery.fromTables("tag_links");
        groupQuery.whereEqualEscaped(
            "tag_links", "taggable_type", Taggable.TaggableType.SHADE.dbValue);
        groupQuery.whereIn("tag_links", "tag_id", (Iterable) tagGroup);
        if (junctionQuery == null) {
          junctionQuery = groupQuery;
        } else {
          junctionQuery.union(groupQuery);
        }
      }
      if (junctionQuery != null) {
        final QueryBuilder insertQuery = QueryBuilder.create(1000);
        // Inserts the union into shade_id and category in that order, so taggable_id lands in
        // shade_id and the group index lands in category.
        insertQuery.insertInto("TempShadeTagLinks", junctionQuery, "shade_id", "category");
        ((DatabaseHelper) getDatabase()).execSql(insertQuery.toString());
      }
    }

    // We start fetching in cache
    final QueryBuilder queryBuilder = QueryBuilder.create(5000);

    // Picks the select list from the fetch mode. An unsupported mode throws here, after
    // TempShadeTagLinks has already been rewritten.
    switch (requestType) {
      case FOR_COUNT:
        queryBuilder.selectCountColumn("shades", "_id", true);
        break;
      case IDS_ONLY:
        queryBuilder.selectColumns("shades", true, "_id");
        break;
      case CLASSIC:
        queryBuilder.selectColumns("shades", true);
        break;
      default:
        throw new IllegalArgumentException("Unsupported request type : " + requestType);
    }

    queryBuilder.fromTables("shades");
    addDressingJoins(queryBuilder, instance, configChoice);

    // Asking for items without categories takes precedence and ignores categoryIds: NOT EXISTS
    // keeps shades with no shade_cat_links row whose part_id is the shade id.
    if (shadeSearch.onlyItemsWithoutCategories()) {
      final QueryBuilder subQueryBuilder = QueryBuilder.create(60);
      subQueryBuilder.selectColumns("shade_cat_links", false, "part_cat_id");
      subQueryBuilder.fromTables("shade_cat_links");
      subQueryBuilder.whereEqual("shade_cat_links", "part_id", "shades", "_id");
      queryBuilder.whereNotExists(subQueryBuilder);
    } else if (shadeSearch.hasCategories(true)) {
      final SelectQuery categoryJoin =
          new SelectQuery("shade_cat_links", "part_id", "shades", "_id");
      categoryJoin.whereIn(
          "shade_cat_links",
          "part_cat_id",
          (Iterable) shadeSearch.categoryIds(true));
      queryBuilder.innerJoin(categoryJoin);
    }

    // Reads the rows written at the top of this method. With the two groups from the example
    // above, a shade needs at least two rows: one tagged 5 and 7 has categories 0 and 1 and
    // passes, while one tagged only 3 has a single row and fails.
    if (shadeSearch.hasTags()) {
      final QueryBuilder subQueryBuilder = QueryBuilder.create(80);
      subQueryBuilder.selectColumns("TempShadeTagLinks", true, "category");
      subQueryBuilder.fromTables("TempShadeTagLinks");
      subQueryBuilder.whereEqual("TempShadeTagLinks", "shade_id", "shades", "_id");
      subQueryBuilder.groupBy("TempShadeTagLinks", "shade_id");
      subQueryBuilder.havingCount(ComparisonOperator.MORE_OR_EQUAL, shadeSearch.tags().size());
      queryBuilder.whereExists(subQueryBuilder);
    }

    // The text conditions are built in a separate builder, then trimmed, stripped of a leading
    // WHERE and wrapped in parentheses. If textQuery renders as " WHERE X", the main SQL gains "
    // AND( X)" when a WHERE already exists, or " WHERE( X)" when none does.
    if (shadeSearch.hasText()) {
      // the text filter is appended as one parenthesized condition
      final Function1 textFilter = new BuildShadeSearchParams(shadeSearch);
      final String connector = queryBuilder.whereAdded ? " AND" : " WHERE";
      final StringBuilder sql = queryBuilder.sql.append(connector).append("(");
      final QueryBuilder textQuery = QueryBuilder.create(100);
      textFilter.invoke(textQuery);
      sql.append(kotlin.text.StringsKt.removePrefix(kotlin.text.StringsKt.trim((CharSequence) textQuery.toString()).toString(), (CharSequence) "WHERE")).append(")");
      // Setting whereAdded here makes the later filters join with AND instead of opening a second
      // WHERE.
      queryBuilder.whereAdded = true;
    }

    if (null != catalogId) {
      // Compares catalogId with shades._id, the primary key, so at most one shade can match.
      queryBuilder.whereEqualLong(catalogId, "shades", "_id");
    }

    if (null != internalReference) {
      queryBuilder.whereEqualEscaped("shades", "internal_reference", internalReference);
    }

    // A count needs no ordering, so ORDER BY is added only for ids and full rows. Any order not
    // listed below falls back to name ascending, the same as NAME_ASC.
    if (requestType != FetchMode.FOR_COUNT) {
      switch (order) {
        case POSITION:
          queryBuilder.orderBy("shades", "position", SortOrder.ASC);
          break;
        case NAME_ASC:
          queryBuilder.orderBy("shades", "name", SortOrder.ASC);
          break;
        case PRICE_ASC:
          queryBuilder.orderBy("shades", "price", SortOrder.ASC);
          break;
        case NAME_DSC:
          queryBuilder.orderBy("shades", "name", SortOrder.DESC);
          break;
        case PRICE_DSC:
          queryBuilder.orderBy("shades", "price", SortOrder.DESC);
          break;
        case FAMILY_DSC:
          queryBuilder.orderBy("shades", "family", SortOrder.DESC);
          break;
        case FAMILY_ASC:
          queryBuilder.orderBy("shades", "family", SortOrder.ASC);
          break;
        default:
          queryBuilder.orderBy("shades", "name", SortOrder.ASC);
      }
    }

    final ColumnType[] returnedColumns;
    switch (requestType) {
      case CLASSIC:
        // One type per shades column in create order: the REAL columns are read as BIG_DECIMAL,
        // position and catalog_id as INT, and _id and s_type as LONG.
        returnedColumns =
            new ColumnType[] {
                ColumnType.LONG,
                ColumnType.STRING,
                ColumnType.BIG_DECIMAL,
                ColumnType.INT,
                ColumnType.STRING,
                ColumnType.STRING,
                ColumnType.BIG_DECIMAL,
                ColumnType.STRING,
                ColumnType.STRING,
                ColumnType.STRING,
                ColumnType.INT, // position
                ColumnType.STRING,
                ColumnType.STRING, // classifier
                ColumnType.STRING, // config_choice
                ColumnType.BOOLEAN, // is_business
                ColumnType.STRING, // ref pattern
                ColumnType.BOOLEAN, // v_in_r
                ColumnType.BIG_DECIMAL, // cost_p
                ColumnType.STRING, // subfamily
                ColumnType.STRING, // e_name
                ColumnType.LONG, // s_type
            };
        break;
      case FOR_COUNT:
      case IDS_ONLY:
        // A count and an id list each return a single integer column.
        returnedColumns = new ColumnType[] {ColumnType.LONG};
        break;
      default:
        throw new IllegalArgumentException("Unsupported request type : " + requestType);
    }
    return ((DatabaseHelper) getDatabase()).query(queryBuilder.toString(), returnedColumns);
  }
}
