/*
 * Maps one predefined project JSON object to a one-row request for predefined_projects holding
 * catalog_id, taken through copyIdField from the JSON "id", and the reference string. The shared
 * INSTANCE has no fields.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueMap;
import io.reactivex.rxjava3.functions.Function;
import com.talrerel.osmose.android.adapters.AdapterHelpers;

import java.util.ArrayList;

public final class PredefinedProjectMapper implements Function {
    public static final PredefinedProjectMapper INSTANCE = new PredefinedProjectMapper();

    @Override
    public final Object apply(Object jsonPart) {
        var valueMap = ((ValueMap) jsonPart);
        var store = AdapterHelpers.createStore(valueMap, "predefinedProject");
        ArrayList store2 = new ArrayList<>();
        // The value copyIdField returns for the JSON "id" becomes catalog_id; the store and the
        // names "_id" and "catalog_id" are passed along with it.
        store.putLong("catalog_id", AdapterHelpers.copyIdField(valueMap, "id", store, "_id", "catalog_id"));
        store.putString("reference", valueMap.getStringOrNull("reference"));
        store2.add(store);
        return new TableRequest("predefined_projects", store2);
    }
}
