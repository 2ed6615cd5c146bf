/*
 * Turns one downloaded tag record into a single-row insert request for the tags table, with the
 * id, the translated name, the catalog id and the translated position.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TagMapper implements Function {

    public static final TagMapper INSTANCE = new TagMapper();

    @Override
    public Object apply(Object obj) {
        ValueMap valueMap = (ValueMap) obj;
        ValueCollector collector =
                AdapterHelpers.createStore(valueMap, "tag");
        List arrayList = new ArrayList();

        TranslatedItem translatedItem = AccentFolding.buildTranslationChoice(CacheTable.Companion, valueMap, null, false, 3, null);
        Long id = valueMap.getLongOrNull("id");
        // _id and catalog_id are written straight into the collector's longValues map, and
        // position into integerValues, instead of through the put methods.
        Map longValues = collector.longValues;
        longValues.put("_id", id);
        collector.putString("name", translatedItem.getNullableString("name"));
        longValues.put("catalog_id", valueMap.getLongOrNull("catalog_id"));
        // getPositionInt returns 0 when no data is resolved for position.
        Integer position = translatedItem.getPositionInt();
        collector.integerValues.put("position", position);

        arrayList.add(collector);
        return new TableRequest("tags", arrayList);
    }
}
