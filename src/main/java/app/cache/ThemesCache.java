/*
 * Keeps the local themes table with its helper tables and answers theme searches from them.
 * execute maps a server content stream through ThemesMapper, create builds themes,
 * TempThemeTagLinks and themes_cc_s with their indexes, and dropTable treats all three alike.
 * buildThemeQuery first fills TempThemeTagLinks when tags are searched, so that table is shared
 * scratch state that each tag search clears and rewrites before the main query reads it. The main
 * query then filters themes by tag groups, config choice, text, id, dressing and default flag,
 * orders them and fixes the column types for the requested result mode.
 */
package app.cache;

import app.api3.CacheDatabase;
import app.database3.DatabaseHelper;
import app.db.ColumnType;
import app.db.ComparisonOperator;
import app.db.QueryBuilder;
import app.db.SelectQuery;
import app.db.SortOrder;
import app.db.WhereClause;
import app.db2.TableName;
import app.database3.CursorResultSet;
import app.intersection.SceneTools;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.interfaces.Taggable;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import com.talrerel.osmose.core.model.objects.runtime.search.shades.ShadeSearch;
import db.queries.ResultMode;
import db.queries.ThemeQueryProvider;
import schema.ThemesSchema;

import java.util.Arrays;
import java.util.List;
import kotlin.collections.CollectionsKt;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableMap;

/** Caches themes. */
public final class ThemesCache extends TableCache implements ThemeQueryProvider {

    /**
     * Only cacheManager is null-checked; table is forwarded as is.
     */
    public ThemesCache(CacheDatabase cacheManager, TableName table) {
        super(cacheManager, table);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cacheManager, "cacheManager");
    }

    /**
     * Lazy mapping: each element becomes one themes TableRequest when the returned Flowable is
     * subscribed.
     */
    @Override
    public final io.reactivex.rxjava3.core.Flowable execute(ApiCall call, io.reactivex.rxjava3.core.Flowable content) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(content, "content");
        return new FlowableMap(content, ThemesMapper.INSTANCE);
    }

    /**
     * The dressing_id and is_default indexes serve the filters buildThemeQuery always or
     * optionally applies, and the TempThemeTagLinks theme_id index serves its correlated tag
     * subquery. themes_cc_s has no primary key, so one theme _id can appear with several cc
     * values.
     */
    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE themes (_id INTEGER PRIMARY KEY,name VARCHAR,reference TEXT,price INTEGER,is_default INTEGER,dressing_id INTEGER,position INTEGER,cc TEXT )");
        ((DatabaseHelper) getDatabase()).execSql("CREATE INDEX themes_dressing_id_idx ON themes(dressing_id ASC)");
        ((DatabaseHelper) getDatabase()).execSql("CREATE INDEX themes_is_default_idx ON themes(is_default ASC)");
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE TempThemeTagLinks (_id INTEGER PRIMARY KEY,theme_id INTEGER,category INTEGER )");
        ((DatabaseHelper) getDatabase()).execSql("CREATE INDEX TempThemeTagLinks_theme_id_idx ON TempThemeTagLinks(theme_id ASC)");
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE themes_cc_s (_id INTEGER,cc TEXT);");
        ((DatabaseHelper) getDatabase()).execSql(ThemesSchema.EXTRA_STATEMENT);
    }

    @Override
    public final String getEndpointPath() {
        return "themes";
    }

    @Override
    public final List getItems() {
        return CollectionsKt.emptyList();
    }

    /**
     * The same drop flag applies to all three tables, so false empties them and true removes them.
     */
    @Override
    public final void dropTable(boolean drop) {
        SceneTools.dropTableIfExists(getDatabase(), "themes", drop);
        SceneTools.dropTableIfExists(getDatabase(), "TempThemeTagLinks", drop);
        SceneTools.dropTableIfExists(getDatabase(), "themes_cc_s", drop);
    }

    /**
     * Queries themes of a dressing. When tags are searched, the matching theme ids are first
     * written to TempThemeTagLinks, one category per tag group.
     */
    public final CursorResultSet buildThemeQuery(
        Long themeId,
        String configChoice,
        long dressingId,
        ShadeSearch.ShadeSearchOutput shadeSearchInput,
        boolean filterNonDefaultThemes,
        ResultMode requestType,
        SortingOrder orderBy
    ) {
        // shadeSearchInput and orderBy are not null-checked and are dereferenced below.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(requestType, "requestType");
        boolean useTags = shadeSearchInput.hasTags();
        if (useTags) {
            ((DatabaseHelper) getDatabase()).delete2("TempThemeTagLinks", null);
            QueryBuilder unionOfTagRequests = null;
            int tagsSize = shadeSearchInput.tags().size();
            // Each entry of tags() is a list of tag ids forming one group; the loop index s
            // identifies the group.
            for (int s = 0; s < tagsSize; s++) {
                Object value = shadeSearchInput.tags().get(s);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, "get(...)");
                List tagsIds = (List) value;
                QueryBuilder tagSelect = QueryBuilder.helper.queryBuilder(60);
                tagSelect.selectColumns("theme_links", true, "theme_id");
                // The group index s is added to the selected theme_id so that each row can fill
                // both the theme_id and category columns of the insert.
                QueryBuilder tagRequest = QueryBuilder.caseWhenIndex(
                    tagSelect,
                    s,
                    false,
                    2,
                    null
                );
                tagRequest.fromTables("tag_links");
                SelectQuery tagLinkJoin = new SelectQuery("theme_links", "shade_id", "tag_links", "taggable_id");
                Taggable.TaggableType taggableType = Taggable.TaggableType.SHADE;
                String linkType = taggableType.dbValue;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(linkType, "dbValue");
                // Only tag links whose taggable_type is the SHADE database value count, reached
                // from themes through theme_links.shade_id.
                tagLinkJoin.whereEqualsValue("tag_links", "taggable_type", linkType);
                tagRequest.innerJoin(tagLinkJoin);
                // A shade matches the group when its tag is any of the group's ids.
                tagRequest.whereIn("tag_links", "tag_id", (Iterable) tagsIds);
                // The first group's select becomes the base and each later one is unioned onto it.
                if (unionOfTagRequests == null) {
                    unionOfTagRequests = tagRequest;
                } else {
                    unionOfTagRequests.union(tagRequest);
                }
            }
            // unionOfTagRequests stays null only when tags() is empty, and then no insert runs.
            if (unionOfTagRequests != null) {
                QueryBuilder queryBuilder = QueryBuilder.helper.queryBuilder(1000);
                queryBuilder.insertInto("TempThemeTagLinks", unionOfTagRequests, "theme_id", "category");
                String str = queryBuilder.toString();
                ((DatabaseHelper) getDatabase()).execSql(str);
            }
        }
        QueryBuilder query = QueryBuilder.helper.queryBuilder(600);
        // The select list depends on the mode: only _id, a count of _id, or every themes column.
        switch (requestType) {
            case IDS_ONLY: {
                query.selectColumns("themes", true, "_id");
                break;
            }
            case FOR_COUNT: {
                query.selectCountColumn("themes", "_id", true);
                break;
            }
            case CLASSIC: {
                query.selectColumns("themes", true);
                break;
            }
            default:
                throw new IllegalArgumentException("Unsupported theme request type : " + requestType);
        }
        query.fromTables("themes");

        // The correlated EXISTS keeps a theme only when its TempThemeTagLinks rows number at least
        // the number of tag groups; it compares a row count, not a count of distinct categories.
        // Example: with tags [[1, 2], [5]], a theme needs at least two rows.
        if (useTags) {
            QueryBuilder tagsWhere = QueryBuilder.helper.queryBuilder(80);
            tagsWhere.selectColumns("TempThemeTagLinks", true, "category");
            tagsWhere.fromTables("TempThemeTagLinks");
            tagsWhere.whereEqual("TempThemeTagLinks", "theme_id", "themes", "_id");
            tagsWhere.groupBy("TempThemeTagLinks", "theme_id");
            tagsWhere.havingCount(ComparisonOperator.MORE_OR_EQUAL, shadeSearchInput.tags().size());
            query.whereExists(tagsWhere);
        }
        // Config choice filtering is an inner join on themes_cc_s, so themes with no row for that
        // cc value are excluded.
        if (configChoice != null) {
            SelectQuery configChoiceJoin = new SelectQuery("themes_cc_s", "_id", "themes", "_id");
            configChoiceJoin.whereEqualsValue("themes_cc_s", "cc", configChoice);
            query.innerJoin(configChoiceJoin);
        }
        // The LIKE conditions on shade name, shade reference and theme name are combined by a
        // WhereClause built with true; the inner joins mean only themes linked to at least one
        // shade can match text.
        if (shadeSearchInput.hasText()) {
            query.innerJoin(new SelectQuery("theme_links", "theme_id", "themes", "_id"));
            query.innerJoin(new SelectQuery("shades", "_id", "theme_links", "shade_id"));
            WhereClause shadeTextWhere = new WhereClause(true, null);
            String text = shadeSearchInput.text();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "text(...)");
            shadeTextWhere.addLikeCondition("shades", "name", text);
            String text2 = shadeSearchInput.text();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text2, "text(...)");
            shadeTextWhere.addLikeCondition("shades", "reference", text2);
            String text3 = shadeSearchInput.text();
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text3, "text(...)");
            shadeTextWhere.addLikeCondition("themes", "name", text3);
            // The flag returned by appendWhere is stored so that later where calls on query add
            // their conditions with the right connector.
            query.whereAdded = shadeTextWhere.appendWhere(query.sql, query.whereAdded, false);
        }
        if (themeId != null) {
            query.whereEqualLong(themeId.longValue(), "themes", "_id");
        }
        // The dressing filter is always applied, whatever the other criteria.
        query.whereEqualLong(dressingId, "themes", "dressing_id");
        if (filterNonDefaultThemes) {
            query.whereBoolean("themes", "is_default", Boolean.TRUE);
        }
        // FAMILY_ASC and FAMILY_DSC share NAME_ASC's ordering, and any value not listed also falls
        // back to ascending name.
        switch (orderBy) {
            case FAMILY_ASC:
            case FAMILY_DSC:
            case NAME_ASC: {
                query.orderBy("themes", "name", SortOrder.ASC);
                break;
            }
            case NAME_DSC: {
                query.orderBy("themes", "name", SortOrder.DESC);
                break;
            }
            case PRICE_ASC: {
                query.orderBy("themes", "price", SortOrder.ASC);
                break;
            }
            case PRICE_DSC: {
                query.orderBy("themes", "price", SortOrder.DESC);
                break;
            }
            case POSITION: {
                query.orderBy("themes", "position", SortOrder.ASC);
                break;
            }
            default:
                query.orderBy("themes", "name", SortOrder.ASC);
        }
        // Types must match the select list in order. IDS_ONLY and FOR_COUNT return one LONG, while
        // CLASSIC returns the eight themes columns as declared in create, with price as
        // BIG_DECIMAL, is_default as BOOLEAN and position as INT.
        ColumnType[] types;
        switch (requestType) {
            case IDS_ONLY:
            case FOR_COUNT: {
                types = new ColumnType[] { ColumnType.LONG };
                break;
            }
            case CLASSIC: {
                types =
                    new ColumnType[] {
                        ColumnType.LONG,
                        ColumnType.STRING,
                        ColumnType.STRING,
                        ColumnType.BIG_DECIMAL,
                        ColumnType.BOOLEAN,
                        ColumnType.LONG,
                        ColumnType.INT,
                        ColumnType.STRING,
                    };
                break;
            }
            default:
                throw new IllegalArgumentException("Unsupported theme request type : " + requestType);
        }
        // A copy of the types array is passed, not the local array itself.
        return ((DatabaseHelper) getDatabase()).query(query.toString(), Arrays.copyOf(types, types.length));
    }
}
