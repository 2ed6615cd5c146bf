/*
 * Cache table for tags: it creates the tags table with a catalog index, maps API responses through
 * TagMapper, drops or clears the table, and reads tags joined to their links with queryTags. The
 * join filters links by taggable type and, optionally, by taggable ids and catalog, then sorts as
 * requested. Its endpoint path is tags.
 */
package app.cache;

import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.interfaces.Taggable;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import app.api3.CacheDatabase;
import app.database3.DatabaseHelper;
import app.db.ColumnType;
import app.db.QueryBuilder;
import app.db.SelectQuery;
import app.db.SortOrder;
import app.db.SqlUtils;
import app.db2.RowCursor;
import checks.Checks;
import db.queries.TagQueries;
import db.transaction.Database;
import flowops.MappedFlow;
import collections.EmptyLists;
import io.reactivex.rxjava3.core.Flowable;

import java.util.List;
import java.util.Set;

public final class TagTable extends TableCache implements TagQueries {

    public TagTable(CacheDatabase cacheDatabase) {
        // No table name is passed to the base class; tags is named in the SQL.
        super(cacheDatabase, null);
        Checks.checkNotNullParameter(cacheDatabase, "cacheManager");
    }

    @Override
    public final Flowable execute(ApiCall apiCall, Flowable content) {
        Checks.checkNotNullParameter(apiCall, "call");
        Checks.checkNotNullParameter(content, "content");
        return new MappedFlow(content, TagMapper.INSTANCE, 0);
    }

    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE tags (_id INTEGER PRIMARY KEY,name VARCHAR,catalog_id INTEGER,position INTEGER )");
        ((DatabaseHelper) getDatabase()).execSql("CREATE INDEX tags_catalog_id_idx ON tags(catalog_id ASC)");
    }

    @Override
    public final String getEndpointPath() {
        return "tags";
    }

    @Override
    public final List getItems() {
        return EmptyLists.EMPTY;
    }

    @Override
    public final void dropTable(boolean z) {
        Database database = getDatabase();
        // When z is true tags is dropped; otherwise all its rows are deleted and the table is
        // kept. tag_links is not touched here.
        if (z) {
            ((DatabaseHelper) database).execSql("DROP TABLE IF EXISTS ".concat("tags"));
        } else {
            ((DatabaseHelper) database).delete("tags", null);
        }
    }

    /**
     * Returns rows with five columns: the tag's _id, name, catalog_id and position, followed by
     * taggable_id from tag_links.
     */
    public RowCursor queryTags(Long l, Taggable.TaggableType taggableType, Set set, SortingOrder sortingOrder) {
        Checks.checkNotNullParameter(taggableType, "taggableType");
        Checks.checkNotNullParameter(set, "taggableIds");
        Checks.checkNotNullParameter(sortingOrder, "sorting");
        QueryBuilder.Companion.getClass();
        QueryBuilder query = SqlUtils.queryBuilder(300);
        query.selectColumns("tags", true, "_id", "name", "catalog_id", "position");
        query.selectColumns("tag_links", false, "taggable_id");
        query.fromTables("tags");
        // The inner join matches tag_links.tag_id to tags._id and carries the link filters, so a
        // tag appears once per matching link and tags with no matching link are left out.
        SelectQuery selectQuery = new SelectQuery("tag_links", "tag_id", "tags", "_id");
        String str = taggableType.dbValue;
        Checks.checkNotNullExpressionValue(str, "dbValue");
        selectQuery.whereEqualsValue("tag_links", "taggable_type", str);
        // An empty id set adds no filter, so every link of the given type matches rather than
        // none.
        if (!set.isEmpty()) {
            selectQuery.whereIn("tag_links", "taggable_id", set);
        }
        query.innerJoin(selectQuery);
        // A null catalog id reads tags from all catalogs.
        if (l != null) {
            query.whereEqualLong(l.longValue(), "tags", "catalog_id");
        }
        // POSITION sorts by position ascending, NAME_DSC by name descending, and NAME_ASC and any
        // other value by name ascending.
        switch (sortingOrder) {
            case POSITION:
                query.orderBy("tags", "position", SortOrder.ASC);
                break;
            case NAME_DSC:
                query.orderBy("tags", "name", SortOrder.DESC);
                break;
            case NAME_ASC:
                query.orderBy("tags", "name", SortOrder.ASC);
                break;
            default:
                query.orderBy("tags", "name", SortOrder.ASC);
                break;
        }
        Database database = getDatabase();
        // Name ascending is appended after the chosen order, so rows with equal position come out
        // sorted by name.
        query.orderBy("tags", "name", SortOrder.ASC);
        String sqlStatement = query.toString();
        return ((DatabaseHelper) database).query(sqlStatement, new ColumnType[]{ColumnType.LONG, ColumnType.STRING, ColumnType.LONG, ColumnType.INT, ColumnType.LONG});
    }
}
