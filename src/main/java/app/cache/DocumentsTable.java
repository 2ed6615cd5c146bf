/*
 * Cache table for documents that also acts as a DocumentRepository. Incoming data: execute maps
 * upstream JSON through a DocumentMapper bound to this table, and fetchAll hands a
 * MultiTaskRunnable2 to a SingleFromCallable. Outgoing data: parseList reads rows back through
 * DocumentQuery and resolves each row to a local file, and queryDocuments finds documents that
 * share owner and file type with another document. All emptying goes through dropTables, which
 * dropTable, clear and refresh call. Only dropTable also deletes the server-data files and
 * documents_temp.
 */
package app.cache;

import app.api3.CacheDatabase;
import app.cache2.DocumentCache;
import app.android.util.CollectionUtils;
import collections.EmptyLists;
import app.database3.DatabaseHelper;
import app.db.ColumnType;
import app.db.ComparisonOperator;
import app.db.QueryBuilder;
import app.db.SqlUtils;
import app.db2.DataLayer;
import app.db2.RowCursor;
import app.db2.TableName;
import kotlin.jvm.functions.Function2;
import cleanup.CachePruner;
import app.loader.DocumentData;
import io.reactivex.rxjava3.core.Flowable;
import app.rx.Single;
import flowables.MappedFlowable;
import app.rx.single.SingleFromCallable;
import app.schema.DocumentIndexes;
import app.schema.DocumentSearchIndexes;
import app.settings.MultiTaskRunnable2;
import checks.Checks;
import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.api.ApiMode;
import com.talrerel.osmose.core.model.enums.application.DirectoryType;
import com.talrerel.osmose.core.model.enums.documents.InternalType;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import db.queries.DocumentQuery;
import db.queries.DocumentRepository;
import db.queries.Table;
import db.transaction.Database;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class DocumentsTable extends CacheTable implements DocumentRepository {
    public DocumentsTable(CacheDatabase cacheManager, TableName tableName) {
        super(cacheManager, tableName);
    }

    /**
     * Exposes the DocumentQueries singleton to code that reaches it through this class.
     */
    public static final DocumentQueries Companion = DocumentQueries.INSTANCE;

    /**
     * Selects the documents, filtered by {@code function2}, for which another document exists with
     * the same owner and file type.
     */
    public static final RowCursor queryDocuments(
            DocumentsTable documentsTable, final Function2 function2) {
        // The outer query reads fileable_id, fileable_type and file_type from documents under the
        // alias m. function2 receives this builder and the alias, and whatever builder it returns
        // is the one used from then on. That lets a caller add its own filters before the EXISTS
        // clause is attached.
        QueryBuilder query = SqlUtils.queryBuilder(200);
        query.selectColumns("m", true, new String[] {"fileable_id", "fileable_type", "file_type"});
        query.fromDocuments("m");
        QueryBuilder filtered = (QueryBuilder) function2.invoke(query, "m");
        // This correlated subquery over alias s looks for another row with the same three values
        // and a different _id. Example: two documents with file_type "pdf" on the same owner both
        // pass the filter, while a document that is alone of its type on its owner is excluded.
        QueryBuilder query2 = SqlUtils.queryBuilder(80);
        query2.selectColumns("s", false, new String[] {"_id"});
        query2.fromDocuments("s");
        query2.whereEqual("s", "file_type", "m", "file_type");
        query2.whereEqual("s", "fileable_type", "m", "fileable_type");
        query2.whereEqual("s", "fileable_id", "m", "fileable_id");
        query2.whereExpression("s", "_id", ComparisonOperator.NOTEQUAL, "m", "_id");
        filtered.whereExists(query2);
        Database database = documentsTable.getDatabase();
        String sql = filtered.toString();
        // The types follow the select order: index 0 fileable_id is LONG, and indexes 1 and 2,
        // fileable_type and file_type, are STRING.
        ColumnType[] columnTypes = new ColumnType[3];
        columnTypes[0] = ColumnType.LONG;
        columnTypes[2] = columnTypes[1] = ColumnType.STRING;
        return ((DatabaseHelper) database).query(sql, columnTypes);
    }

    /**
     * Entries pair by index with COLUMN_TYPES. Both arrays hold eleven entries, so a column added,
     * removed or moved here must be changed there at the same position.
     */
    public static final String[] COLUMNS =
            new String[] {
                "_id",
                "internal_id",
                "url",
                "size",
                "position",
                "last_modification",
                "fileable_id",
                "fileable_type",
                "file_type",
                "directory",
                "downloaded"
            };

    public static final ColumnType[] COLUMN_TYPES;

    static {
        // By index: _id, internal_id, size, last_modification and fileable_id are LONG; url,
        // fileable_type, file_type and directory are STRING; position is INT; downloaded is
        // BOOLEAN.
        ColumnType[] columnTypeArr = new ColumnType[11];
        ColumnType columnType = ColumnType.LONG;
        columnTypeArr[0] = columnType;
        columnTypeArr[1] = columnType;
        ColumnType columnType2 = ColumnType.STRING;
        columnTypeArr[2] = columnType2;
        columnTypeArr[3] = columnType;
        columnTypeArr[4] = ColumnType.INT;
        columnTypeArr[5] = columnType;
        columnTypeArr[6] = columnType;
        columnTypeArr[7] = columnType2;
        columnTypeArr[8] = columnType2;
        columnTypeArr[9] = columnType2;
        columnTypeArr[10] = ColumnType.BOOLEAN;
        COLUMN_TYPES = columnTypeArr;
    }

    /**
     * Returns the shared array itself rather than a copy, so a caller that writes into it changes
     * it for every other user.
     */
    public static final String[] getColumns() {
        return COLUMNS;
    }

    public static final ColumnType[] getColumnTypes() {
        return COLUMN_TYPES;
    }

    /**
     * @return the local files of the documents with the given ids.
     */
    @Override
    public final List parseList(final List documentIds) {
        // An empty id list returns the shared empty list without querying the database.
        if (documentIds.isEmpty()) {
            return EmptyLists.EMPTY;
        }
        final List files = new ArrayList();
        // The ids are turned into a set before the query, so a repeated id is looked up once. The
        // other arguments, including 95, are passed through as they are.
        RowCursor cursor =
                DocumentQuery.documentsResult(
                        this, null, null, null, null, null,
                        CollectionUtils.toSet((Iterable) documentIds), null, 95, null);
        try {
            // Each row is read as document data from column 0 and mapped to its local file. Rows
            // whose file comes back null are skipped, so the result can hold fewer entries than
            // there were ids.
            while (cursor.moveToNext()) {
                final File file =
                        DocumentCache.getDocumentFile(
                                DataLayer.Companion.getDocumentData().readDocument(cursor, 0));
                if (file != null) {
                    files.add(file);
                }
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                Checks.closeFinally(cursor, e);
            }
        }
        Checks.closeFinally(cursor, null);
        return files;
    }

    @Override
    public final Flowable execute(final ApiCall call, final Flowable upstream) {
        // A new DocumentMapper bound to this table is built for each call, unlike the shared
        // singletons that the other cache tables use.
        final DocumentMapper documentMapper = new DocumentMapper(this);
        return new MappedFlowable(upstream, documentMapper, 0);
    }

    @Override
    public final void create() {
        Database database = getDatabase();
        String index1 = DocumentIndexes.INDEX_1;
        ((DatabaseHelper) database).execSql(index1);
        database = getDatabase();
        String index2 = DocumentIndexes.INDEX_2;
        ((DatabaseHelper) database).execSql(index2);
        database = getDatabase();
        String index3 = DocumentIndexes.INDEX_3;
        ((DatabaseHelper) database).execSql(index3);
        database = getDatabase();
        String index4 = DocumentIndexes.INDEX_4;
        ((DatabaseHelper) database).execSql(index4);
        database = getDatabase();
        String index5 = DocumentIndexes.INDEX_5;
        ((DatabaseHelper) database).execSql(index5);
        database = getDatabase();
        String index6 = DocumentSearchIndexes.INDEX_1;
        ((DatabaseHelper) database).execSql(index6);
        database = getDatabase();
        String index7 = DocumentSearchIndexes.INDEX_2;
        ((DatabaseHelper) database).execSql(index7);
    }

    @Override
    public final String getEndpointPath() {
        return "documents";
    }

    @Override
    public final List getItems() {
        return EmptyLists.EMPTY;
    }

    @Override
    public final Single fetchAll(ApiMode mode, final LinkedHashMap map) {
        // The runnable receives the map, this table and 9, and it becomes the callable of the
        // returned Single; the mode argument is not passed on.
        MultiTaskRunnable2 task = new MultiTaskRunnable2(map, this, 9);
        return new SingleFromCallable(task, 0);
    }

    @Override
    public final void dropTable(final boolean drop) {
        // Passes deleteFiles as true, so dropping or emptying the table also removes the
        // server-data directory and documents_temp.
        dropTables(drop, true);
    }

    @Override
    public final void clear() {
        // Empties documents only; the downloaded files and documents_temp are left untouched.
        dropTables(false, false);
    }

    @Override
    public final void refresh(final boolean skipCopy, final boolean keepRows) {
        // First the rows selected by the query below are removed through CachePruner. After that,
        // unless keepRows is set, documents is emptied, and it is first copied into documents_temp
        // when skipCopy is false. The copy has to come before the emptying, or documents_temp
        // would receive nothing. Example: keepRows false and skipCopy false creates and fills
        // documents_temp and then empties documents; skipCopy true empties documents with no copy;
        // keepRows true only prunes.
        Database database = getDatabase();
        QueryBuilder[] queries = new QueryBuilder[1];
        QueryBuilder query = SqlUtils.queryBuilder(100);
        query.selectColumns("documents", true, new String[] {"_id"});
        query.fromTables("documents");
        ComparisonOperator operator = ComparisonOperator.NOTEQUAL;
        String internalType = InternalType.TALREREL.value();
        // Selects the rows whose internal_type differs from the quoted value; they are deleted, so
        // only the server's own documents stay.
        query.addCondition("documents", "internal_type", operator, SqlUtils.quote(internalType));
        queries[0] = query;
        CachePruner.INSTANCE.deleteOrphans(database, "documents", queries);
        if (!keepRows) {
            if (!skipCopy) {
                DocumentQueries.createTable(getDatabase(), "documents_temp", false);
                ((DatabaseHelper) getDatabase()).execSql("INSERT INTO documents_temp SELECT * FROM documents");
            }
            dropTables(false, false);
        }
    }

    @Override
    public final String getTableAlias() {
        return "documents";
    }

    @Override
    public final int getVersion() {
        return 115;
    }

    /**
     * drop chooses between DROP TABLE and delete2. deleteFiles additionally removes the files on
     * disk and applies the same choice to documents_temp.
     */
    public final void dropTables(boolean drop, boolean deleteFiles) {
        Database database = getDatabase();
        if (drop) {
            ((DatabaseHelper) database).execSql("DROP TABLE IF EXISTS " + "documents");
        } else {
            ((DatabaseHelper) database).delete2("documents", null);
        }
        if (deleteFiles) {
            LinkedHashMap cache = DocumentCache.cache;
            // The directory comes from DocumentCache for SERVER_DATA, and its absolute path is
            // deleted through Model.files() before documents_temp is handled.
            Model.files()
                    .delete(DocumentCache.getDirectory(DirectoryType.SERVER_DATA).getAbsolutePath());
            database = getDatabase();
            if (drop) {
                ((DatabaseHelper) database).execSql("DROP TABLE IF EXISTS " + "documents_temp");
            } else {
                ((DatabaseHelper) database).delete2("documents_temp", null);
            }
        }
    }
}
