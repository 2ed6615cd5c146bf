/*
 * apply starts a store with createStore, adds the dressing id, the zone and seven flags, and wraps
 * that single row in a TableRequest. The table name is taken from the schema passed to the
 * constructor, so the same class can fill whichever table it is built with.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueMap;
import io.reactivex.rxjava3.functions.Function;
import com.talrerel.osmose.android.adapters.AdapterHelpers;

import java.util.ArrayList;

/**
 * {@link Function} extracting a {@link TableRequest} from the
 * JSON of a dressing link.
 */
public final class DressingLinkMapper implements Function {
    public DressingLinkMapper(IndexedTableSchema cacheTable) {
        this.table = cacheTable;
    }

    @Override
    public final Object apply(final Object jsonPart) {
        var valueMap = ((ValueMap) jsonPart);
        var store = AdapterHelpers.createStore(valueMap, "link");
        ArrayList store2 = new ArrayList<>(6);
        // The value that copyIdField returns for the JSON "id" is stored as dressing_id. The store
        // and the names "_id" and "dressing_id" are also passed to that call.
        store.putLong("dressing_id", AdapterHelpers.copyIdField(valueMap, "id", store, "_id", "dressing_id"));
        store.putLong("zone_id", valueMap.getLongOrNull("zone_id"));
        store.putBoolean("override", valueMap.getBoolean("override"));
        store.putBoolean("filterable", valueMap.getBoolean("filterable"));
        store.putBoolean("auto_apply_everywhere", valueMap.getBoolean("auto_apply_everywhere"));
        // The JSON key auto_apply_on_module is stored under the shorter column a_a_on_mod.
        store.putBoolean("a_a_on_mod", valueMap.getBoolean("auto_apply_on_module"));
        store.putBoolean("auto_add", valueMap.getBoolean("auto_add"));
        // master_target and link_to_similar_targets fall back to true when absent, while the flags
        // above go through getBoolean with no default given here. Their columns are the short
        // names m_t and l_t_s_t.
        store.putBoolean("m_t", valueMap.getBooleanOrDefault("master_target", true));
        store.putBoolean("l_t_s_t", valueMap.getBooleanOrDefault("link_to_similar_targets", true));
        store2.add(store);
        return new TableRequest(this.table.getEndpointPath(), store2);
    }

    /**
     * The schema is read only for its endpoint path, which names the target table of each request.
     */
    public final IndexedTableSchema table;
}
