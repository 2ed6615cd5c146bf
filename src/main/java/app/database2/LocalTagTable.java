/*
 * Manages local tags and their links to taggable objects in two tables: local_tag holds a name and
 * category, and local_tag_link ties a tag id to a taggable type and id. queryTagLinks reads tags
 * with optional filters, saveTagLinks inserts links and deleteBy removes them. A trigger then
 * deletes any tag left with no links, so a tag lives only as long as some link uses it.
 */
package app.database2;

import app.database.LocalTagOrder;
import app.database.LocalTagLinkOrder;
import app.db.QueryBuilder;
import app.db.SelectQuery;
import app.db.SqlUtils;
import app.db.ColumnType;
import app.db2.RowCursor;
import app.database3.DatabaseHelper;
import app.structure.TableSession;

import checks.Checks;

import com.talrerel.osmose.core.model.interfaces.Taggable;
import com.talrerel.osmose.core.model.objects.runtime.LocalTag;

import db.transaction.Database;

import java.util.Collection;
import java.util.List;
import app.android.util.Pair2;
import app.db.ValueCollector;

public final class LocalTagTable
extends TableMigration
implements TableSession {
    public LocalTagTable(StorageManager storageManager) {
        super(storageManager);
        Checks.checkNotNullParameter(storageManager, "storageManager");
    }

    @Override
    public final void createTable() {
        this.getDatabase().execSql("CREATE TABLE local_tag (_id INTEGER PRIMARY KEY,name TEXT NOT NULL,category TEXT NOT NULL )");
        this.getDatabase().execSql(LocalTagOrder.orderOne);
        // local_tag is created before local_tag_link, and the trigger comes last because it is
        // declared on local_tag_link and needs that table to exist.
        this.getDatabase().execSql("CREATE TABLE local_tag_link (_id INTEGER PRIMARY KEY,taggable_type TEXT NOT NULL,taggable_id INTEGER NOT NULL,tag_id INTEGER NOT NULL, FOREIGN KEY (tag_id) REFERENCES local_tag (_id) ON DELETE CASCADE )");
        this.getDatabase().execSql(LocalTagLinkOrder.orderByTag);
        this.getDatabase().execSql(LocalTagLinkOrder.orderByTaggable);
        // Example: deleting the last link with tag_id 5 removes tag 5, but if another link still
        // uses 5 the NOT EXISTS check keeps it.
        this.getDatabase().execSql("CREATE TRIGGER IF NOT EXISTS localtag_link_delete_cleanup AFTER DELETE ON local_tag_link BEGIN DELETE FROM local_tag WHERE _id = old.tag_id AND NOT EXISTS ( SELECT _id FROM local_tag_link WHERE local_tag_link.tag_id = local_tag._id); END;");
    }

    @Override
    public final void dropTable() {
        String prefix = "DROP TABLE IF EXISTS ";
        Database database = this.getDatabase();
        String tagSql = prefix.concat("local_tag");
        ((DatabaseHelper)database).execSql(tagSql);
        database = this.getDatabase();
        String linkSql = prefix.concat("local_tag_link");
        ((DatabaseHelper)database).execSql(linkSql);
    }

    /**
     * Returns rows of (taggable id or 0, tag id, name, category), optionally filtered by
     * tag, taggable type and taggable ids. Empty ids mean no id filter, not an empty result.
     */
    public RowCursor queryTagLinks(LocalTag localTag, Taggable.TaggableType type, Collection taggableIds) {
        Checks.checkNotNullParameter(taggableIds, "taggableIds");
        QueryBuilder.Companion.getClass();
        QueryBuilder query = SqlUtils.queryBuilder(100);
        // Links are only joined when filtering by type or by taggable ids
        boolean joinLinks = type != null || !taggableIds.isEmpty();
        if (!taggableIds.isEmpty()) {
            query.selectColumns("local_tag_link", true, "taggable_id");
        } else {
            query.selectLiteral(0L, true);
        }
        query.selectColumns("local_tag", true, "_id", "name", "category");
        query.fromTables("local_tag");
        if (joinLinks) {
            SelectQuery selectQuery = new SelectQuery("local_tag_link", "tag_id", "local_tag", "_id");
            if (type != null) {
                String dbValue = type.dbValue;
                Checks.checkNotNullExpressionValue(dbValue, "dbValue");
                selectQuery.whereEqualsValue("local_tag_link", "taggable_type", dbValue);
            }
            if (!taggableIds.isEmpty()) {
                // The id filter sits in the join, so tags with no link to one of these ids drop
                // out of the result.
                selectQuery.whereIn("local_tag_link", "taggable_id", (Iterable)taggableIds);
            }
            query.innerJoin(selectQuery);
        }
        if (localTag != null) {
            query.whereEqualEscaped("local_tag", "category", localTag.category());
            query.whereEqualEscaped("local_tag", "name", localTag.name());
        }
        Database database = this.getDatabase();
        String sql = query.toString();
        ColumnType[] columnTypeArray = new ColumnType[]{ColumnType.LONG, ColumnType.LONG, ColumnType.STRING, ColumnType.STRING};
        // The returned cursor is left open, and the caller must close it.
        return ((DatabaseHelper)database).query(sql, columnTypeArray);
    }

    @Override
    public final void deleteBy(Taggable.TaggableType type, long taggableId, List<Long> tagIds) {
        // Example: tagIds [3, 8] builds tag_id IN (?, ?) with the args type value, taggableId,
        // "3", "8". Every value is bound as an argument rather than placed in the SQL text.
        StringBuilder where = new StringBuilder("taggable_type = ? AND taggable_id = ? AND tag_id IN (");
        String[] args = new String[tagIds.size() + 2];
        args[0] = type.dbValue;
        args[1] = String.valueOf(taggableId);
        for (int i = 0; i < tagIds.size(); i++) {
            where.append(i == 0 ? "?" : ", ?");
            args[i + 2] = String.valueOf(tagIds.get(i));
        }
        where.append(")");
        // Each deleted link fires the cleanup trigger, so a tag whose last link goes here is
        // deleted too.
        this.getDatabase().writableDatabase().delete("local_tag_link", where.toString(), args);
    }

    @Override
    public final void saveTagLinks(List<? extends Pair2<? extends Taggable<?>, Long>> links) {
        // Each pair becomes one row: the taggable gives the type and id, and the second value is
        // the tag id. Rows are inserted one call at a time.
        for (Pair2<? extends Taggable<?>, Long> link : links) {
            ValueCollector values = new ValueCollector();
            values.putString("taggable_type", link.first.taggableType().dbValue);
            values.putLong("taggable_id", link.first.id());
            values.putLong("tag_id", link.second);
            this.getDatabase().insert("local_tag_link", values);
        }
    }
}
