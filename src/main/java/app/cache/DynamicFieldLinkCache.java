/*
 * Owns the dynamic_field_link table. execute() maps each incoming record through a
 * DynamicFieldLinkMapper bound to this cache. create() builds the table and then runs
 * SchemaStatements.DYNAMIC_FIELD_LINK_SETUP, and dropTable() either drops the table or keeps it
 * and calls delete2.
 */
package app.cache;

import app.api3.CacheDatabase;
import app.database3.DatabaseHelper;
import app.db2.TableName;
import checks.Checks;
import collections.EmptyLists;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import db.transaction.Database;
import java.util.List;
import operators.MapOperator;
import sql.SchemaStatements;
import io.reactivex.rxjava3.core.Flowable;

public final class DynamicFieldLinkCache extends CacheTable {
    @Override
    public final Flowable execute(ApiCall call, Flowable content) {
        Checks.checkParameterNotNull(call, "call");
        Checks.checkParameterNotNull(content, "content");
        // A new mapper is made on each call, holding this cache as its only field.
        return new MapOperator(content, new DynamicFieldLinkMapper(this), 0);
    }

    public DynamicFieldLinkCache(CacheDatabase cacheManager, TableName tableName) {
        super(cacheManager, tableName);
    }

    /**
     * fieldable_id, fieldable_type and product_sheet_field_id are declared NOT NULL, so rows
     * stored here need all three values. The setup statement runs only after the table exists.
     */
    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE dynamic_field_link (_id INTEGER PRIMARY KEY,fieldable_id INTEGER NOT NULL,fieldable_type TEXT NOT NULL,product_sheet_field_id INTEGER NOT NULL,text_value TEXT,numeric_value REAL )");
        ((DatabaseHelper) getDatabase()).execSql(SchemaStatements.DYNAMIC_FIELD_LINK_SETUP);
    }

    @Override
    public final String getEndpointPath() {
        // Returns the table name, the same name the mapper puts on its requests.
        return "dynamic_field_link";
    }

    @Override
    public final List getItems() {
        return EmptyLists.INSTANCE;
    }

    @Override
    public final void dropTable(boolean dropSchema) {
        Database dbClient = getDatabase();
        // The same split as the other caches: true drops the table if present, false keeps its
        // schema and calls delete2.
        if (dropSchema) {
            ((DatabaseHelper) dbClient).execSql("DROP TABLE IF EXISTS ".concat("dynamic_field_link"));
        } else {
            ((DatabaseHelper) dbClient).delete2("dynamic_field_link", null);
        }
    }
}
