/*
 * Cache table for structures. execute turns each downloaded record into an insert request through
 * StructureMapper. create builds the table with its fifteen columns, then indexes on catalog_id
 * and is_room. dropTable either drops the table or deletes all its rows. getItems has nothing to
 * offer.
 */
package app.cache;

import app.api3.CacheDatabase;
import app.database3.DatabaseHelper;
import app.db2.TableName;
import collections.EmptyLists;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import db.transaction.Database;
import flowables.MappedFlowable;
import io.reactivex.rxjava3.core.Flowable;
import checks.Checks;

import java.util.List;

public final class StructureTable extends CacheTable {
    public StructureTable(CacheDatabase cacheManager, TableName dataLayerType) {
        super(cacheManager, dataLayerType);
        Checks.checkParameterIsNotNull(cacheManager, "cacheManager");
    }

    @Override
    public final Flowable execute(ApiCall call, Flowable content) {
        Checks.checkParameterIsNotNull(call, "call");
        Checks.checkParameterIsNotNull(content, "content");
        // Records are mapped lazily, one per emission of the returned Flowable.
        return new MappedFlowable(content, StructureMapper.INSTANCE, 0);
    }

    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE structures (_id INTEGER PRIMARY KEY,name VARCHAR,price REAL,catalog_id INTEGER,reference VARCHAR,surface REAL,opacity_style VARCHAR,rotation_style VARCHAR,is_room BOOLEAN,support INTEGER,transformation INTEGER,is_shelf BOOLEAN,needs_shelf BOOLEAN,incl_in_dim BOOLEAN,ext_clic BOOLEAN )");
        ((DatabaseHelper) getDatabase()).execSql("CREATE INDEX structures_catalog_id_idx ON structures(catalog_id ASC)");
        ((DatabaseHelper) getDatabase()).execSql("CREATE INDEX structures_is_room_idx ON structures(is_room ASC)");
    }

    @Override
    public final String getEndpointPath() {
        return "structures";
    }

    @Override
    public final List getItems() {
        return EmptyLists.EMPTY;
    }

    @Override
    public final void dropTable(boolean z) {
        Database database = getDatabase();
        if (z) {
            StringBuilder sb = new StringBuilder();
            sb.append("DROP TABLE IF EXISTS ");
            String str = "structures";
            sb.append(str);
            ((DatabaseHelper) database).execSql(sb.toString());
            return;
        }
        ((DatabaseHelper) database).delete2("structures", null);
    }
}
