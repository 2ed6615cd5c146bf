/*
 * Cache table for furniture_variants_link. execute turns each downloaded record into insert
 * requests through FurnitureVariantLinkMapper. create builds the table and then runs the index SQL
 * from FurnitureVariantsIndex. dropTable either removes the table entirely or only its rows. The
 * table never serves a list of items of its own.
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
import schema.FurnitureVariantsIndex;

import java.util.List;

public final class FurnitureVariantsLinkTable extends CacheTable {
    public FurnitureVariantsLinkTable(CacheDatabase cacheManager, TableName dataLayerType) {
        super(cacheManager, dataLayerType);
        Checks.checkParameterIsNotNull(cacheManager, "cacheManager");
    }

    @Override
    public final Flowable execute(ApiCall call, Flowable content) {
        Checks.checkParameterIsNotNull(call, "call");
        Checks.checkParameterIsNotNull(content, "content");
        // The mapping is lazy: each record is passed to the mapper only as the returned Flowable
        // emits.
        return new MappedFlowable(content, FurnitureVariantLinkMapper.instance, 0);
    }

    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE furniture_variants_link (_id INTEGER PRIMARY KEY,furniture_id INTEGER,variant_id INTEGER,is_default BOOLEAN )");
        Database database = getDatabase();
        String str = FurnitureVariantsIndex.SQL;
        ((DatabaseHelper) database).execSql(str);
    }

    @Override
    public final String getEndpointPath() {
        return "furniture_variants_link";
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
            String str = "furniture_variants_link";
            sb.append(str);
            ((DatabaseHelper) database).execSql(sb.toString());
            return;
        }
        ((DatabaseHelper) database).delete2("furniture_variants_link", null);
    }
}
