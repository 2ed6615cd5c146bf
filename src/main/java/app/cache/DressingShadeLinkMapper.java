/*
 * Builds a one-row request for a dressing shade link holding only two ids, dressing_id and
 * shade_id. The target table name comes from the endpoint path of the schema passed to the
 * constructor.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueMap;
import io.reactivex.rxjava3.functions.Function;
import com.talrerel.osmose.android.adapters.AdapterHelpers;

import java.util.ArrayList;

/**
 * {@link Function} extracting a {@link TableRequest} from the
 * JSON of a dressing shade link.
 */
public final class DressingShadeLinkMapper implements Function {
    public DressingShadeLinkMapper(IndexedTableSchema cacheTable) {
        this.table = cacheTable;
    }

    @Override
    public final Object apply(final Object jsonPart) {
        var valueMap = ((ValueMap) jsonPart);
        var store = AdapterHelpers.createStore(valueMap, "link");
        ArrayList store2 = new ArrayList<>();
        store.putLong("dressing_id", AdapterHelpers.copyIdField(valueMap, "id", store, "_id", "dressing_id"));
        // The JSON "zone_id" is the source of shade_id. copyIdField also receives the store and
        // the names "zone_id" and "shade_id".
        store.putLong("shade_id", AdapterHelpers.copyIdField(valueMap, "zone_id", store, "zone_id", "shade_id"));
        store2.add(store);
        return new TableRequest(this.table.getEndpointPath(), store2);
    }

    public final IndexedTableSchema table;
}
