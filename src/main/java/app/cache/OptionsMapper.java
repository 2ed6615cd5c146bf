/*
 * Converts one option item from the server into a one-row TableRequest for the options table.
 * Identity, link and custom fields are read straight from the input map, list-valued text goes
 * through AppHelpers.trimmedList, and validity, priority, prices, references, name and url come
 * from a TranslatedItem built by AccentFolding.buildTranslationChoice. Keys written here must
 * match the columns OptionsCache.create declares.
 */
package app.cache;

import app.db.ValueCollector;
import app.db.ValueMap;
import app.db.TableRequest;
import com.talrerel.osmose.android.adapters.AdapterHelpers;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.functions.Function;

public final class OptionsMapper implements Function {

    @Override
    public Object apply(Object input) {
        ValueMap input2 = (ValueMap) input;

        ValueCollector valueCollector = AdapterHelpers.createStore(input2, "option");
        final List values = new ArrayList();
        // Fields read from translations below pass through this translation choice; the others
        // come directly from input2.
        TranslatedItem translations = AccentFolding.buildTranslationChoice(TableCache.itemFactory, input2, null, false, 3, null);
        Long id = input2.getLongOrNull("id");

        // Ids are put into the longs map directly, bypassing putLong.
        valueCollector.longs.put("_id", id);
        valueCollector.longs.put("option_item_id", input2.getLongOrNull("option_item_id"));
        valueCollector.putString("variant_ref", input2.getStringOrNull("variant_reference"));
        // Each list-like text field passes through trimmedList before storage, under a shorter
        // column name such as shade_refs or msc.
        valueCollector.putString("shade_refs", com.bumptech.glide.AppHelpers.trimmedList(input2.getStringOrNull("shade_references")));
        valueCollector.putString("msc", com.bumptech.glide.AppHelpers.trimmedList(input2.getStringOrNull("module_shade_categories")));
        valueCollector.putString("msc_ze", com.bumptech.glide.AppHelpers.trimmedList(input2.getStringOrNull("module_shade_categories_zone_exclusion")));
        valueCollector.putString("mar", com.bumptech.glide.AppHelpers.trimmedList(input2.getStringOrNull("module_accessory_references")));
        valueCollector.putString("c_s_1", com.bumptech.glide.AppHelpers.trimmedList(input2.getStringOrNull("c_string_1")));
        valueCollector.putString("c_s_2", com.bumptech.glide.AppHelpers.trimmedList(input2.getStringOrNull("c_string_2")));
        valueCollector.putString("c_s_3", com.bumptech.glide.AppHelpers.trimmedList(input2.getStringOrNull("c_string_3")));
        valueCollector.putString("c_s_4", com.bumptech.glide.AppHelpers.trimmedList(input2.getStringOrNull("c_string_4")));
        valueCollector.putString("c_s_5", com.bumptech.glide.AppHelpers.trimmedList(input2.getStringOrNull("c_string_5")));

        // The five numeric custom fields are copied as doubles; an absent key yields null.
        valueCollector.doubles.put("c_n_1", input2.getDoubleOrNull("c_number_1"));
        valueCollector.doubles.put("c_n_2", input2.getDoubleOrNull("c_number_2"));
        valueCollector.doubles.put("c_n_3", input2.getDoubleOrNull("c_number_3"));
        valueCollector.doubles.put("c_n_4", input2.getDoubleOrNull("c_number_4"));
        valueCollector.doubles.put("c_n_5", input2.getDoubleOrNull("c_number_5"));

        // Dates and priority are stored as longs taken from the translation choice.
        valueCollector.longs.put("v_from", translations.getLong("valid_from"));
        valueCollector.longs.put("v_until", translations.getLong("valid_until"));
        valueCollector.longs.put("prio", translations.getLong("priority"));
        valueCollector.doubles.put("price", translations.getDouble("price"));
        valueCollector.doubles.put("ecotax", translations.getDouble("ecotax"));
        valueCollector.doubles.put("vat", translations.getDouble("vat"));
        valueCollector.putString("ecom_c", translations.getString("ecomobilier_code"));
        valueCollector.doubles.put("ecom", translations.getDouble("ecomobilier"));
        valueCollector.doubles.put("cost_p", translations.getDouble("cost_price"));
        valueCollector.putString("ref", translations.getString("reference"));
        // ext_ref gets no put of its own here; resolveName receives the collector with the
        // external_reference, ext_ref and name keys, and its result becomes the name column.
        valueCollector.putString("name", AdapterHelpers.resolveName(translations, "external_reference", valueCollector, "ext_ref", "name"));
        valueCollector.putString("url", translations.getString("url"));
        valueCollector.doubles.put("promo_p", translations.getDouble("promo_price"));
        // Exactly one row per input item.
        values.add(valueCollector);

        return new TableRequest("options", values);
    }

    /** Shared instance. */
    public static final OptionsMapper INSTANCE = new OptionsMapper();
}
