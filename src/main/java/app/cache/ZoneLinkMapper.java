/*
 * Maps one zone-to-document link record into a one-row request for the zone_link table, holding
 * document_id and zone_id. The ZoneLinkTable passed in is kept in the cache field.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import functions.ValueMapper;
import java.util.ArrayList;

public final class ZoneLinkMapper implements ValueMapper {
    public final ZoneLinkTable cache;

    public ZoneLinkMapper(ZoneLinkTable cache) {
        this.cache = cache;
    }

    @Override
    public final Object apply(Object obj) {
        ValueMap t = (ValueMap) obj;
        ValueCollector values = AdapterHelpers.createStore(t, "link");
        ArrayList requests = new ArrayList();
        values.putLong("document_id", AdapterHelpers.lookupLong(t, "", values, "", "document_id"));
        // zone_id is read directly from the raw map, unlike document_id, which goes through
        // AdapterHelpers.lookupLong.
        values.putLong("zone_id", t.getLongOrNull("zone_id"));
        requests.add(values);
        cache.getClass();
        return new TableRequest("zone_link", requests);
    }
}
