/*
 * Turns one server record into a single-row insert request for the category_capture_links table;
 * the shared INSTANCE keeps no state between calls.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import functions.Mapper;

import java.util.ArrayList;

public final class CategoryCaptureLinkMapper implements Mapper {
    public static final CategoryCaptureLinkMapper INSTANCE = new CategoryCaptureLinkMapper();

    @Override
    public Object apply(Object o) {
        ValueMap valueMap = (ValueMap) o;
        ValueCollector createStore = AdapterHelpers.createStore(valueMap, "link");
        ArrayList arrayList = new ArrayList();
        // The category id comes from AdapterHelpers.linkedId, which is given the record's id key
        // plus the store and its _id and category_id columns; capture_id may be null.
        createStore.putLong("category_id", AdapterHelpers.linkedId(valueMap, "id", createStore, "_id", "category_id"));
        createStore.putLong("capture_id", valueMap.getLongOrNull("capture_id"));
        arrayList.add(createStore);
        return new TableRequest("category_capture_links", arrayList);
    }
}
