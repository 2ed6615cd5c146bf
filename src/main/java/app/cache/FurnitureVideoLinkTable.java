/*
 * Cache table for fur_vid_link. execute turns each downloaded record into insert requests through
 * FurnitureVideoLinkMapper. create builds the table and then the index from
 * FurnitureVideoIndex.SQL. dropTable either drops the table or empties it. getItems has nothing to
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
import schema.FurnitureVideoIndex;

import java.util.List;

public final class FurnitureVideoLinkTable extends CacheTable {
    public FurnitureVideoLinkTable(CacheDatabase cacheManager, TableName dataLayerType) {
        super(cacheManager, dataLayerType);
        Checks.checkParameterIsNotNull(cacheManager, "cacheManager");
    }

    @Override
    public final Flowable execute(ApiCall call, Flowable content) {
        Checks.checkParameterIsNotNull(call, "call");
        Checks.checkParameterIsNotNull(content, "content");
        // Records are mapped one by one as the returned Flowable emits them.
        return new MappedFlowable(content, FurnitureVideoLinkMapper.INSTANCE, 0);
    }

    @Override
    public final void create() {
        ((DatabaseHelper) getDatabase()).execSql("CREATE TABLE fur_vid_link (_id INTEGER PRIMARY KEY,f_id INTEGER,v_id INTEGER )");
        Database database = getDatabase();
        String str = FurnitureVideoIndex.SQL;
        ((DatabaseHelper) database).execSql(str);
    }

    @Override
    public final String getEndpointPath() {
        return "fur_vid_link";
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
            String str = "fur_vid_link";
            sb.append(str);
            ((DatabaseHelper) database).execSql(sb.toString());
            return;
        }
        ((DatabaseHelper) database).delete2("fur_vid_link", null);
    }
}
