/*
 * Queries the documents table through a DocumentsTable repository. It combines the file-type and
 * photo filters from DocumentsTable.Companion with optional conditions on internal ids, ids,
 * fileable ids, fileable type and download state, ordered by internal_id ascending. Two public
 * overloads feed a shared mask-based entry point: one derives the mask from which sets are null,
 * and the other forwards a caller-supplied mask and marker unchanged.
 */
package db.queries;

import app.cache.DocumentQueries;
import app.cache.DocumentsTable;
import app.cache.CacheTable;
import app.database3.DatabaseHelper;
import app.db.ColumnType;
import app.db.QueryBuilder;
import app.db.SortOrder;
import app.db.SqlUtils;
import app.db2.RowCursor;
import com.talrerel.osmose.core.model.enums.documents.InternalType;
import db.transaction.Database;
import java.util.Arrays;
import java.util.Set;
import kotlin.collections.EmptySet;

public abstract class DocumentQuery {
    /**
     * The documents that match the given filters; a null set means no filter (the default of that
     * argument), as do the null type, downloaded flag and id sets.
     */
    public static RowCursor documentsResult(DocumentRepository repository, Set fileTypes, Set photoFileableTypes, Set fileableIds, String fileableType, Boolean downloaded, Set internalIds, Set ids) {
        // Example: null fileTypes and null fileableIds give mask 0x1 | 0x4 = 5; the remaining
        // arguments need no bit, since null is already their default.
        int mask = (fileTypes == null ? 1 : 0) | (photoFileableTypes == null ? 0x2 : 0) | (fileableIds == null ? 0x4 : 0);
        return documentsResult$default(repository, fileTypes, photoFileableTypes, fileableIds, fileableType, downloaded, internalIds, ids, mask, null);
    }

    /** As documentsResult$default, for the callers that pass the mask of defaulted arguments. */
    public static RowCursor documentsResult(DocumentRepository repository, Set fileTypes, Set photoFileableTypes, Set fileableIds, String fileableType, Boolean downloaded, Set internalIds, Set ids, int mask, Object marker) {
        return documentsResult$default(repository, fileTypes, photoFileableTypes, fileableIds, fileableType, downloaded, internalIds, ids, mask, marker);
    }

    // Each set bit of mask marks an argument left at its default value.
    public static RowCursor documentsResult$default(DocumentRepository repository, Set fileTypes, Set photoFileableTypes, Set fileableIds, String fileableType, Boolean downloaded, Set internalIds, Set ids, int mask, Object marker) {
        // A non-null marker always throws before any query work is done.
        if (marker != null)
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: databaseResultFor");
        // Bits 0x1 to 0x4 replace the three filter sets with the empty set, while bits 0x8 to 0x40
        // reset fileableType, downloaded, internalIds and ids to null.
        if ((mask & 1) != 0)
            fileTypes = EmptySet.INSTANCE;
        if ((mask & 0x2) != 0)
            photoFileableTypes = EmptySet.INSTANCE;
        if ((mask & 0x4) != 0)
            fileableIds = EmptySet.INSTANCE;
        if ((mask & 0x8) != 0)
            fileableType = null;
        if ((mask & 0x10) != 0)
            downloaded = null;
        if ((mask & 0x20) != 0)
            internalIds = null;
        if ((mask & 0x40) != 0)
            ids = null;
        CacheTable cache = (DocumentsTable) repository;
        QueryBuilder queryBuilder = SqlUtils.queryBuilder(100);
        String[] columns = DocumentsTable.COLUMNS;
        // Copies of the shared static COLUMNS array, and below of COLUMN_TYPES, are passed rather
        // than the arrays themselves.
        queryBuilder.selectColumns("documents", false, Arrays.<String>copyOf(columns, columns.length));
        queryBuilder.fromTables(new String[] { "documents" });
        DocumentQueries companion = DocumentsTable.Companion;
        // The two type sets are handled by the companion, followed by the photo-version exclusion,
        // before the remaining filters are appended.
        DocumentQueries.applyDocumentFilters(companion, queryBuilder, fileTypes, photoFileableTypes);
        DocumentQueries.excludePhotoVersions(companion, queryBuilder);
        // Internal ids only match documents whose internal type is the TALREREL value.
        if (internalIds != null) {
            queryBuilder.whereIn("documents", "internal_id", internalIds);
            queryBuilder.whereEqualEscaped("documents", "internal_type", InternalType.TALREREL.value());
        }
        if (ids != null)
            queryBuilder.whereIn("documents", "_id", ids);
        // Through the first overload fileableIds is never null here, because a null set sets bit
        // 0x4; an empty set adds no condition, unlike internalIds and ids, which are skipped only
        // when null.
        if (!fileableIds.isEmpty())
            queryBuilder.whereIn("documents", "fileable_id", fileableIds);
        if (fileableType != null)
            queryBuilder.whereEqualEscaped("documents", "fileable_type", fileableType);
        if (downloaded != null)
            queryBuilder.whereBoolean("documents", "downloaded", downloaded);
        // Results come in ascending internal_id order whatever filters apply.
        queryBuilder.orderBy("documents", "internal_id", SortOrder.ASC);
        Database database = cache.getDatabase();
        String sql = queryBuilder.toString();
        ColumnType[] columnTypes = DocumentsTable.COLUMN_TYPES;
        return ((DatabaseHelper) database).query(sql, Arrays.<ColumnType>copyOf(columnTypes, columnTypes.length));
    }
}
