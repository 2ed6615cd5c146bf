/*
 * Turns one shade–category link record into a single-row insert request for shade_cat_links. The
 * stateless INSTANCE can serve every call.
 */
package app.cache.category;

import com.talrerel.osmose.android.adapters.AdapterHelpers;

import functions.MapFunction;

import java.util.ArrayList;
import java.util.List;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;

public final class ShadeCategoryLinkMapper implements MapFunction {
    public static final ShadeCategoryLinkMapper INSTANCE = new ShadeCategoryLinkMapper();

    @Override
    public Object apply(final Object item) {
        final ValueMap shadeItem = (ValueMap) item;
        final ValueCollector shadeTable = AdapterHelpers.createStore(shadeItem, "shadeCategoryLink");

        final List<ValueCollector> allValues = new ArrayList<>();

        // The link id is the row key. shade_id and shade_category_id go into the generic part_id
        // and part_cat_id columns, matching the accessory link layout.
        shadeTable.putLong("_id", shadeItem.getLong("id"));
        shadeTable.putLong("part_id", shadeItem.getLong("shade_id"));
        shadeTable.putLong("part_cat_id", shadeItem.getLong("shade_category_id"));

        allValues.add(shadeTable);
        return new TableRequest("shade_cat_links", allValues);
    }
}
