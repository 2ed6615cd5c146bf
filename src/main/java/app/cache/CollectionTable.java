/*
 * Cache table for collections: it creates the collections table, maps each record of an API
 * response through CollectionMapper into a one-row request, and either drops the table or clears
 * its rows. Its endpoint path is collections and it reports no linked items.
 */
package app.cache;

import app.db2.TableName;
import app.api3.CacheDatabase;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import app.database3.DatabaseHelper;
import checks.Checks;
import db.transaction.Database;
import flowops.MappedFlow;
import collections.EmptyLists;
import io.reactivex.rxjava3.core.Flowable;

import java.util.List;

public final class CollectionTable extends TableCache {

    public CollectionTable(CacheDatabase cacheDatabase, TableName tableName) {
        super(cacheDatabase, tableName);
        Checks.checkNotNullParameter(cacheDatabase, "cacheManager");
    }

    @Override
    public final Flowable execute(ApiCall apiCall, Flowable content) {
        Checks.checkNotNullParameter(apiCall, "call");
        Checks.checkNotNullParameter(content, "content");
        // Each element of content is mapped by the shared stateless CollectionMapper, whatever the
        // call's type.
        return new MappedFlow(content, CollectionMapper.INSTANCE, 0);
    }

    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE collections (_id INTEGER PRIMARY KEY,catalog_id INTEGER,name TEXT,reference TEXT,observation TEXT,technical_information TEXT,technical_description TEXT,style TEXT,provider_id INTEGER,provider_name TEXT,designer_name TEXT,congres TEXT,active BOOLEAN,web_sending BOOLEAN,sales_coef REAL )");
    }

    @Override
    public final String getEndpointPath() {
        return "collections";
    }

    @Override
    public final List getItems() {
        return EmptyLists.EMPTY;
    }

    @Override
    public final void dropTable(boolean z) {
        Database database = getDatabase();
        // When z is true the table is dropped; otherwise its rows are deleted with no condition
        // and the table stays for the next fill.
        if (z) {
            ((DatabaseHelper) database).execSql("DROP TABLE IF EXISTS ".concat("collections"));
        } else {
            ((DatabaseHelper) database).delete("collections", null);
        }
    }
}
