/*
 * A TableCache for one server endpoint: execute maps each downloaded record into the local
 * product_types table, create builds that table, and dropTable removes or empties it.
 */
package app.dalviren;

import app.db2.TableName;
import app.api3.CacheDatabase;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import app.cache.TableCache;
import app.database3.DatabaseHelper;
import db.transaction.Database;
import flowops.MappedFlow;
import collections.EmptyLists;
import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

/**
 * Cache for the "product_types" endpoint. Each record is mapped with ProductTypeMapper; the
 * columns are the ones the product type loader reads (id, reference, name, file).
 */
public final class ProductTypesCache extends TableCache {

    public ProductTypesCache(CacheDatabase cacheDatabase, TableName tableName) {
        super(cacheDatabase, tableName);
    }

    @Override
    public final Flowable execute(ApiCall apiCall, Flowable content) {
        // The content stream is wrapped so that each item passes through ProductTypeMapper, which
        // receives this cache.
        return new MappedFlow(content, new ProductTypeMapper(this), 0);
    }

    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE product_types (_id INTEGER PRIMARY KEY,reference TEXT,name TEXT,file TEXT )");
    }

    @Override
    public final String getEndpointPath() {
        // The same name is written literally in create and dropTable; a rename has to change all
        // three.
        return "product_types";
    }

    @Override
    public final List getItems() {
        return EmptyLists.EMPTY;
    }

    /**
     * True drops the table; false clears its rows and keeps the schema.
     */
    @Override
    public final void dropTable(boolean z) {
        Database database = getDatabase();
        // After dropTable(true) the table no longer exists, so create has to run again before any
        // row can be stored.
        if (z) {
            ((DatabaseHelper) database).execSql("DROP TABLE IF EXISTS ".concat("product_types"));
        } else {
            ((DatabaseHelper) database).delete("product_types", null);
        }
    }
}
