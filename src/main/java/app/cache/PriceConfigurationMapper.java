/*
 * Converts one price configuration JSON object into a request for price_configuration. The
 * variable and application strings are parsed into enums before anything is written. If either
 * parse throws IllegalArgumentException, the item produces a request with an empty row list
 * instead of an error. Stored values are written back through serverValue rather than copied from
 * the JSON.
 */
package app.cache;

import collections.EmptyLists;
import app.db.TableRequest;
import app.db.ValueMap;
import io.reactivex.rxjava3.functions.Function;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import com.talrerel.osmose.core.model.enums.prices.Application;
import com.talrerel.osmose.core.model.enums.prices.Variable;

import java.util.ArrayList;
import java.util.List;

public final class PriceConfigurationMapper implements Function {
    public PriceConfigurationMapper(PriceConfigurationCache cacheTable) {
        this.table = cacheTable;
    }

    @Override
    public final Object apply(final Object jsonPart) {
        var json = ((ValueMap) jsonPart);
        var store = AdapterHelpers.createStore(json, "priceConfiguration");
        ArrayList store2 = new ArrayList<>();
        Variable variable;
        Application app;
        // Both values are parsed before the id goes into the store, so a rejected item leaves no
        // half-filled row. Only IllegalArgumentException is caught; any other exception
        // propagates.
        try {
            variable =
                    Variable.safeFromValue(json.getStringOrNull("variable"));
            app =
                    Application.safeFromValue(json.getStringOrNull("application"));
        } catch (IllegalArgumentException e) {
            List emptyList = EmptyLists.EMPTY;
            return new TableRequest("price_configuration", emptyList);
        }
        store.putLong("_id", json.getLongOrNull("id"));
        store.putString("variable", variable.serverValue());
        store.putString("application", app.serverValue());
        store2.add(store);
        return new TableRequest("price_configuration", store2);
    }

    public final PriceConfigurationCache table;
}
