/*
 * Builds and runs the SQL that lists accessories for one part location, joined to assembly data,
 * optionally narrowed by id and internal reference, and ordered by the requested sorting. The
 * mask-and-marker entry point first fills in the defaulted arguments. It then assembles the query
 * through QueryBuilder and hands the text, with a fixed list of column types, to the database of
 * the repository, which must be an AccessoryTable.
 */
package db.queries;

import app.cache.TableCache;
import app.catalog3.AccessoryTable;
import app.database3.DatabaseHelper;
import app.db.ColumnType;
import app.db.QueryBuilder;
import app.db.SortOrder;
import app.db.SqlUtils;
import app.db2.RowCursor;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import db.transaction.Database;

public abstract class AccessoryQuery {
    // Each set bit of mask marks an argument left at its default value.
    public static RowCursor accessoriesResult$default(QueryTable repository, Long id, String internalReference, String assemblyReference, Configuration configuration, PartInstance.PartLocation location, PartInstance.PartCompatibility compatibility, boolean flag, SortingOrder sorting, int mask, Object marker) {
        // A non-null marker always throws, so callers must pass null.
        if (marker != null)
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: databaseResultFor");
        // Only bits 0x1, 0x2 and 0x4 are read, for id, internalReference and assemblyReference;
        // for example, mask 5 clears id and assemblyReference and keeps internalReference.
        if ((mask & 1) != 0)
            id = null;
        if ((mask & 0x2) != 0)
            internalReference = null;
        if ((mask & 0x4) != 0)
            assemblyReference = null;
        // The cast throws ClassCastException unless the repository is an AccessoryTable; the same
        // object later supplies the database that runs the query.
        TableCache cache = (AccessoryTable) repository;
        QueryBuilder queryBuilder = SqlUtils.queryBuilder(2000);
        queryBuilder.selectColumns("accessories", true);
        QueryBuilder.whereParent$default(queryBuilder, location.parentId, false, 2, null);
        // From assembly_locations only _id and internal_id are added to the accessory columns.
        queryBuilder.selectColumns("assembly_locations", false, new String[] { "_id", "internal_id" });
        queryBuilder.fromTables(new String[] { "accessories" });
        // The part instance built from the location and compatibility drives the assembly joins,
        // which also receive assemblyReference even when it is null.
        PartInstance partInstance = PartInstance.from(null, location, compatibility);
        AccessoryTable.addAssemblyJoins(queryBuilder, partInstance, assemblyReference);
        if (id != null)
            queryBuilder.whereEqualLong(id.longValue(), "accessories", "_id");
        if (internalReference != null)
            queryBuilder.whereEqualEscaped("accessories", "internal_reference", internalReference);
        // Five named orders are handled; any other value falls to the default, which sorts the
        // same as NAME_ASC, by name ascending.
        switch (sorting) {
            case POSITION:
                queryBuilder.orderBy("accessories", "position", SortOrder.ASC);
                break;
            case NAME_DSC:
                queryBuilder.orderBy("accessories", "name", SortOrder.DESC);
                break;
            case PRICE_ASC:
                queryBuilder.orderBy("accessories", "price", SortOrder.ASC);
                break;
            case PRICE_DSC:
                queryBuilder.orderBy("accessories", "price", SortOrder.DESC);
                break;
            case NAME_ASC:
                queryBuilder.orderBy("accessories", "name", SortOrder.ASC);
                break;
            default:
                queryBuilder.orderBy("accessories", "name", SortOrder.ASC);
                break;
        }
        Database database = cache.getDatabase();
        // The 54 column types are passed with the SQL, so adding or dropping a selected column
        // means keeping this list in step.
        return ((DatabaseHelper) database).query(queryBuilder.toString(), new ColumnType[] { 
              ColumnType.LONG, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.LONG, ColumnType.STRING,
              ColumnType.STRING, ColumnType.BIG_DECIMAL, ColumnType.STRING, ColumnType.STRING, ColumnType.BOOLEAN, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL,
              ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.INT, ColumnType.STRING,
              ColumnType.STRING, ColumnType.BOOLEAN, ColumnType.STRING, ColumnType.BOOLEAN, ColumnType.BOOLEAN, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING,
              ColumnType.BOOLEAN, ColumnType.BOOLEAN, ColumnType.BOOLEAN, ColumnType.BIG_DECIMAL, ColumnType.STRING, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL,
              ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BIG_DECIMAL, ColumnType.BOOLEAN, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING, ColumnType.STRING,
              ColumnType.BIG_DECIMAL, ColumnType.STRING, ColumnType.LONG, ColumnType.LONG, ColumnType.LONG, ColumnType.STRING });
    }
}
