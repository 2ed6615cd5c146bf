/*
 * Owns price_configuration_links, which ties a price configuration to a configurable item
 * identified by a type and an id. execute() maps records through a PriceConfigurationLinkMapper
 * bound to this cache, create() builds the table with a composite index, and dropTable() either
 * removes the table or keeps it.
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
import io.reactivex.rxjava3.core.Flowable;

public final class PriceConfigurationLinkCache extends CacheTable {
    @Override
    public final Flowable execute(ApiCall call, Flowable content) {
        Checks.checkParameterNotNull(call, "call");
        Checks.checkParameterNotNull(content, "content");
        return new MapOperator(content, new PriceConfigurationLinkMapper(this), 0);
    }

    public PriceConfigurationLinkCache(CacheDatabase cacheManager, TableName tableName) {
        super(cacheManager, tableName);
    }

    /**
     * The index lists price_configurable_type before price_configurable_id, so it serves lookups
     * on the type alone or on the type and id together.
     */
    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE price_configuration_links (_id INTEGER PRIMARY KEY,price_configurable_id INTEGER,price_configurable_type TEXT,price_configuration_id INTEGER )");
        ((DatabaseHelper) getDatabase()).execSql("CREATE INDEX price_configuration_links_price_configurable_typeprice_configurable_id_idx ON price_configuration_links(price_configurable_type,price_configurable_id)");
    }

    @Override
    public final List getItems() {
        return EmptyLists.INSTANCE;
    }

    @Override
    public final String getEndpointPath() {
        // Same string as the table name created above.
        return "price_configuration_links";
    }

    @Override
    public final void dropTable(boolean dropSchema) {
        Database dbClient = getDatabase();
        // When true, the table is dropped if present. When false, its schema stays and delete2 is
        // called on it.
        if (dropSchema) {
            ((DatabaseHelper) dbClient).execSql("DROP TABLE IF EXISTS ".concat("price_configuration_links"));
        } else {
            ((DatabaseHelper) dbClient).delete2("price_configuration_links", null);
        }
    }
}
