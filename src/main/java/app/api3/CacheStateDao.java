/*
 * Keeps the cache_state table's row with _id 1 and a static in-memory CurrentDBState in step.
 * dropCacheStateTable clears the mirror and either deletes the rows or drops the table.
 * updateCacheState writes only the fields it is given, both to the mirror when one is loaded and
 * to the row, and inserts the row if it is missing. Both methods cast the Database to
 * DatabaseHelper.
 */
package app.api3;

import com.talrerel.osmose.core.model.objects.server.CurrentDBState;
import collections.ListUtils;
import db.transaction.Database;
import app.db2.RowCursor;
import checks.Checks;
import app.db.ColumnType;
import app.db.QueryBuilder;
import app.db.SqlUtils;
import app.db.TableRequest;
import app.db.ValueCollector;
import app.database3.DatabaseHelper;

import java.util.List;
import java.util.Map;

public final class CacheStateDao {

    /**
     * Shared mirror of the stored state. It is reset to null by every drop, and while it is null,
     * updates write only to the table.
     */
    public static CurrentDBState currentState;

    public static final CacheStateDao INSTANCE = new CacheStateDao();

    /** Deletes the state rows, keeping the table (dropTable left to its default, false). */
    public static void dropCacheStateTable(Database db) {
        dropCacheStateTable(INSTANCE, db, false, 2, null);
    }

    /**
     * If bit 2 is set in mask, dropTable is ignored and treated as false; marker is not read.
     * Example: mask 0 with dropTable true runs DROP TABLE IF EXISTS cache_state, while the
     * one-argument overload (mask 2) only deletes the rows.
     */
    public static void dropCacheStateTable(CacheStateDao cacheStateDao, Database db, boolean dropTable, int mask,
        Object marker) {
        boolean drop = (mask & 2) != 0 ? false : dropTable;
        currentState = null;
        if (drop) {
            String sql = "DROP TABLE IF EXISTS ".concat("cache_state");
            ((DatabaseHelper) db).execSql(sql);
        } else {
            ((DatabaseHelper) db).delete("cache_state", null);
        }
    }

    public static void updateCacheState(CacheStateDao cacheStateDao, Database db, Boolean isApiDownloadFinished,
        Boolean isPostProcessFinished, Long lastJsonSize, Long lastEstimatedDocumentSize, int mask, Object marker) {
        // Each mask bit (2, 4, 8, 16) nulls one argument, and a null argument leaves that field
        // unchanged in both the row and the mirror. Example: mask 22 with lastJsonSize 1200 writes
        // only last_json_size = 1200.
        if ((mask & 2) != 0) {
            isApiDownloadFinished = null;
        }

        if ((mask & 4) != 0) {
            isPostProcessFinished = null;
        }

        if ((mask & 8) != 0) {
            lastJsonSize = null;
        }

        if ((mask & 16) != 0) {
            lastEstimatedDocumentSize = null;
        }

        QueryBuilder builder = SqlUtils.queryBuilder(50);
        builder.selectColumns("cache_state", true, "_id");
        builder.fromTables("cache_state");
        Long stateId = 1L;
        builder.whereEqualLong(stateId, "cache_state", "_id");
        String sql = builder.toString();
        DatabaseHelper helper = (DatabaseHelper) db;
        // Checks whether row _id 1 exists. The cursor must be closed on every path: the catch
        // block closes it with the error, and the last line closes it on success.
        RowCursor c = helper.query(sql, ColumnType.LONG);

        try {
            ValueCollector collector = new ValueCollector();
            Map<String, Long> longs = collector.longs;
            Map<String, Boolean> booleans = collector.booleans;
            if (isApiDownloadFinished != null) {
                boolean value = isApiDownloadFinished;
                CurrentDBState current = currentState;
                if (current != null) {
                    current.isApiDownloadFinished = value;
                }
                booleans.put("is_api_download_finished", value);
            }

            if (isPostProcessFinished != null) {
                boolean value = isPostProcessFinished;
                CurrentDBState current = currentState;
                if (current != null) {
                    current.isPostProcessFinished = value;
                }
                booleans.put("is_post_process_finished", value);
            }

            if (lastJsonSize != null) {
                long value = lastJsonSize;
                CurrentDBState current = currentState;
                if (current != null) {
                    current.lastJsonSize = value;
                }
                longs.put("last_json_size", value);
            }

            if (lastEstimatedDocumentSize != null) {
                long value = lastEstimatedDocumentSize;
                CurrentDBState current = currentState;
                if (current != null) {
                    current.lastEstimatedDocumentSize = value;
                }
                longs.put("last_estimated_document_size", value);
            }
            // Updates row _id 1 when the lookup found it; otherwise inserts the collected values
            // as a new row.
            if (c.moveToNext()) {
                List requests = ListUtils.listOf(new TableRequest("cache_state", ListUtils.listOf(collector)));
                helper.updateAll(SqlUtils.equalsLongClause(stateId, "cache_state", "_id"), requests);
            } else {
                helper.insert("cache_state", collector);
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                Checks.closeFinally(c, e);
            }
        }
        Checks.closeFinally(c, null);
    }
}
