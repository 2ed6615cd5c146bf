/*
 * Turns one option item from the server into a one-row TableRequest for the option_items table.
 * link_type is read with an empty-string fallback, while the furniture reference, item reference
 * and item categories stay nullable.
 */
package app.cache;

import app.db.ValueCollector;
import app.db.ValueMap;
import app.db.TableRequest;
import com.talrerel.osmose.android.adapters.AdapterHelpers;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.functions.Function;

/** Maps an option item to a row of the option_items table. */
public final class OptionItemsMapper implements Function {

    @Override
    public Object apply(Object input) {
        ValueMap input2 = (ValueMap) input;

        ValueCollector valueCollector = AdapterHelpers.createStore(input2, "optionItem");
        final List values = new ArrayList();

        // The server id becomes the row's _id key.
        valueCollector.putLong("_id", input2.getLongOrNull("id"));
        valueCollector.putString("link_type", input2.getStringOrEmpty("link_type"));
        valueCollector.putString("furniture_reference", input2.getStringOrNull("furniture_reference"));
        valueCollector.putString("item_reference", input2.getStringOrNull("item_reference"));
        valueCollector.putString("item_categories", input2.getStringOrNull("item_categories"));
        values.add(valueCollector);

        return new TableRequest("option_items", values);
    }

    /**
     * The mapper keeps no state, so one shared instance serves every stream.
     */
    public static final OptionItemsMapper INSTANCE = new OptionItemsMapper();
}
