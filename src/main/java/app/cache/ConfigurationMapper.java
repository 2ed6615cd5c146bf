/*
 * Turns one downloaded catalog configuration record into a single-row insert request for
 * catalog_configurations. It copies the id and catalog_id, and takes the remaining values from the
 * translated view of the record.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class ConfigurationMapper implements Function {

    public static final ConfigurationMapper INSTANCE = new ConfigurationMapper();

    @Override
    public Object apply(Object obj) {
        ValueMap valueMap = (ValueMap) obj;
        ValueCollector collector =
                AdapterHelpers.createStore(valueMap, "configuration");
        List arrayList = new ArrayList();

        TranslatedItem translatedItem = AccentFolding.buildTranslationChoice(CacheTable.Companion, valueMap, null, false, 3, null);
        collector.putLong("_id", valueMap.getLong("id"));
        collector.putLong("catalog_id", valueMap.getLong("catalog_id"));
        // copyStringOrFallback is given the translated item, the currency key and the collector,
        // and its result is stored as cart_url.
        collector.putString("cart_url", AdapterHelpers.copyStringOrFallback(translatedItem, "currency", collector, "currency", "cart_url"));
        arrayList.add(collector);

        return new TableRequest("catalog_configurations", arrayList);
    }
}
