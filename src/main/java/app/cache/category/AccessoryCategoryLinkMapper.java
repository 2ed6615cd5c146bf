/*
 * Turns one accessory–category link record from the server into a single-row insert request for
 * the acc_cat_l table. INSTANCE holds no state, so one shared object can serve every mapping call.
 */
package app.cache.category;

import com.talrerel.osmose.android.adapters.AdapterHelpers;

import functions.MapFunction;

import java.util.ArrayList;
import java.util.List;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;

public final class AccessoryCategoryLinkMapper implements MapFunction {
    public static final AccessoryCategoryLinkMapper INSTANCE = new AccessoryCategoryLinkMapper();

    @Override
    public Object apply(final Object item) {
        final ValueMap accessoryItem = (ValueMap) item;
        final ValueCollector accessoryTable = AdapterHelpers.createStore(accessoryItem, "accessoryCategoryLink");

        final List<ValueCollector> allValues = new ArrayList<>();

        // The link's own id becomes the row key. accessory_id and accessory_category_id go into
        // the generic part_id and part_cat_id columns, the same layout the shade link rows use.
        accessoryTable.putLong("_id", accessoryItem.getLong("id"));
        accessoryTable.putLong("part_id", accessoryItem.getLong("accessory_id"));
        accessoryTable.putLong("part_cat_id", accessoryItem.getLong("accessory_category_id"));

        allValues.add(accessoryTable);
        return new TableRequest("acc_cat_l", allValues);
    }
}
