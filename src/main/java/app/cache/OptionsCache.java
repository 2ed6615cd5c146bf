/*
 * Keeps the local options table: execute maps each element of a server content stream through
 * OptionsMapper into a TableRequest, create builds the table and then runs
 * OptionsSchema.EXTRA_STATEMENT, and dropTable either drops the table or deletes its rows. Unlike
 * CompaniesCache, the table name is supplied by the caller and forwarded to TableCache.
 */
package app.cache;

import app.api3.CacheDatabase;
import app.database3.DatabaseHelper;
import app.db2.TableName;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import db.transaction.Database;
import schema.OptionsSchema;

import java.util.List;
import kotlin.collections.CollectionsKt;
import io.reactivex.rxjava3.internal.operators.flowable.FlowableMap;

/** Caches options. */
public final class OptionsCache extends TableCache {

    /**
     * table is passed straight to TableCache; only cacheManager is null-checked.
     */
    public OptionsCache(CacheDatabase cacheManager, TableName table) {
        super(cacheManager, table);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(cacheManager, "cacheManager");
    }

    /**
     * Mapping is lazy: each element becomes one options TableRequest once the returned Flowable is
     * subscribed.
     */
    @Override
    public final io.reactivex.rxjava3.core.Flowable execute(ApiCall call, io.reactivex.rxjava3.core.Flowable content) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(call, "call");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(content, "content");
        return new FlowableMap(content, OptionsMapper.INSTANCE);
    }

    /**
     * The column list must stay in step with the keys OptionsMapper writes; v_from and v_until are
     * DATETIME columns that receive long values. EXTRA_STATEMENT runs second, after the table
     * exists.
     */
    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE options (_id INTEGER PRIMARY KEY,option_item_id INTEGER,variant_ref TEXT,shade_refs TEXT,msc TEXT,msc_ze TEXT,mar TEXT,c_s_1 TEXT,c_s_2 TEXT,c_s_3 TEXT,c_s_4 TEXT,c_s_5 TEXT,c_n_1 REAL,c_n_2 REAL,c_n_3 REAL,c_n_4 REAL,c_n_5 REAL,v_from DATETIME,v_until DATETIME,prio INTEGER,price REAL,ecotax REAL,ref TEXT,ext_ref TEXT,name TEXT,url TEXT,vat REAL,ecom_c TEXT,ecom REAL,cost_p REAL,promo_p REAL )");
        ((DatabaseHelper) getDatabase()).execSql(OptionsSchema.EXTRA_STATEMENT);
    }

    @Override
    public final String getEndpointPath() {
        return "options";
    }

    @Override
    public final List getItems() {
        return CollectionsKt.emptyList();
    }

    /**
     * true drops the table if it exists; false deletes every row and keeps the schema.
     */
    @Override
    public final void dropTable(boolean drop) {
        Database database = getDatabase();
        if (drop) {
            ((DatabaseHelper) database).execSql("DROP TABLE IF EXISTS ".concat("options"));
        } else {
            ((DatabaseHelper) database).delete2("options", null);
        }
    }
}
