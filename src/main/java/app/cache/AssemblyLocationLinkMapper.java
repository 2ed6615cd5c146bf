/*
 * Turns one JSON object into a one-row insert request for the assembly_location_link table. apply
 * casts the input to ValueMap and fills a single ValueCollector with the location id, the document
 * id and three mirror flags. It then wraps that one collector in a TableRequest. The shared
 * INSTANCE has no fields, so one object can serve every stream.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import io.reactivex.rxjava3.functions.Function;
import com.talrerel.osmose.android.adapters.AdapterHelpers;

import java.util.ArrayList;

public final class AssemblyLocationLinkMapper implements Function {
    public static final AssemblyLocationLinkMapper INSTANCE = new AssemblyLocationLinkMapper();

    @Override
    public final Object apply(final Object jsonPart) {
        var valueMap = ((ValueMap) jsonPart);
        ArrayList store = new ArrayList<>();
        var valueCollector2 = new ValueCollector();
        // The value that copyIdField returns for the JSON "id" becomes location_id. The collector
        // and the column names "_id" and "accessorization_location_id" are also passed to that
        // call.
        valueCollector2.putLong(
                "location_id",
                AdapterHelpers.copyIdField(valueMap, "id", valueCollector2, "_id", "accessorization_location_id"));
        valueCollector2.putLong("document_id", valueMap.getLongOrNull("document_id"));
        // The JSON keys mirror_x, mirror_y and mirror_z are stored under the shorter column names
        // m_x, m_y and m_z.
        valueCollector2.putBoolean("m_x", valueMap.getBoolean("mirror_x"));
        valueCollector2.putBoolean("m_y", valueMap.getBoolean("mirror_y"));
        valueCollector2.putBoolean("m_z", valueMap.getBoolean("mirror_z"));
        store.add(valueCollector2);
        return new TableRequest("assembly_location_link", store);
    }
}
