/*
 * Base for the category cache tables. Incoming API content is mapped item by item through a
 * PartCategoryMapper bound to the concrete subclass. That subclass's getTableName then serves as
 * the endpoint path, the insert target and the table to drop or clear. Subclasses supply the two
 * table names and the schema.
 */
package app.cache.category;

import app.cache.CacheTable;

import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import db.transaction.Database;

import app.db2.TableName;

import java.util.List;

import collections.EmptyLists;

import flowables.MappedStream;


import app.database3.DatabaseHelper;

import app.api3.CacheDatabase;

import io.reactivex.rxjava3.core.Flowable;

public abstract class CategoryTable extends CacheTable implements db.queries.Table {

    public CategoryTable(final CacheDatabase cacheManager, final TableName endpointName) {
        super(cacheManager, endpointName);
    }

    /**
     * The mapper keeps a reference to this table rather than a copied name, so each TableRequest
     * targets whatever getTableName returns when the item is mapped.
     */
    @Override
    public final Flowable execute(final ApiCall call, final Flowable content) {
        final PartCategoryMapper mapper = new PartCategoryMapper(this);
        return new MappedStream(content, mapper, 0);
    }

    @Override
    public final String getEndpointPath() {
        return getTableName();
    }

    @Override
    public final List getItems() {
        return EmptyLists.EMPTY;
    }

    /**
     * With recreate set, the table is dropped, with no error if it is absent, so create must run
     * before the table is used again. Without it, every row is deleted and the schema stays.
     */
    @Override
    public final void dropTable(final boolean recreate) {
        final Database db = this.getDatabase();
        final String tableName = this.getTableName();
        if (recreate) {
            String sql = "DROP TABLE IF EXISTS ".concat(tableName);
            ((DatabaseHelper) db).execSql(sql);
        } else {
            ((DatabaseHelper) db).delete(tableName, null);
        }
    }

    public abstract String getLinkTableName();

    public abstract String getTableName();
}
