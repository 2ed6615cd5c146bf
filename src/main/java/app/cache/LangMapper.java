/*
 * Maps one server language record into a single-row insert request for the langs table, taking _id
 * from the record's id and name and code as nullable strings.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import functions.Mapper;

import java.util.ArrayList;

public final class LangMapper implements Mapper {
    public static final LangMapper INSTANCE = new LangMapper();

    @Override
    public Object apply(Object o) {
        ValueMap valueMap = (ValueMap) o;
        // The store comes from AdapterHelpers.createStore under the lang key rather than from a
        // fresh ValueCollector.
        ValueCollector createStore = AdapterHelpers.createStore(valueMap, "lang");
        ArrayList arrayList = new ArrayList();
        createStore.putLong("_id", valueMap.getLong("id"));
        createStore.putString("name", valueMap.getStringOrNull("name"));
        createStore.putString("code", valueMap.getStringOrNull("code"));
        arrayList.add(createStore);
        return new TableRequest("langs", arrayList);
    }
}
