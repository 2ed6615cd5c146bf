/*
 * Turns one downloaded category record into a single-row insert request for the categories table.
 * Text fields such as name, short_name and url are read through a TranslatedItem, so each comes
 * from the preferred or fallback language data when that language has the key. Enum-backed fields
 * are parsed with safeFromValue and written back through serverValue, so the stored text is the
 * server form of the parsed value.
 */
package app.cache;

import app.android.util.PhotoStyle;
import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.enums.category.ParametricEntryPoint;
import io.reactivex.rxjava3.functions.Function;
import checks.Checks;

import java.util.ArrayList;
import java.util.List;

public final class CategoryMapper implements Function {

    public static final CategoryMapper INSTANCE = new CategoryMapper();

    @Override
    public Object apply(Object obj) {
        ValueMap valueMap = (ValueMap) obj;
        ValueCollector collector =
                AdapterHelpers.createStore(valueMap, "category");
        List arrayList = new ArrayList();

        // The same TranslatedItem serves name, short_name, url and collection_id, each lookup
        // choosing its language on its own key.
        TranslatedItem translatedItem = AccentFolding.buildTranslationChoice(CacheTable.Companion, valueMap, null, false, 3, null);
        collector.putLong("parent_id", AdapterHelpers.copyId(valueMap, "id", collector, "_id", "parent_id"));
        collector.putString("name", translatedItem.getNullableString("name"));
        // reference is always stored as an empty string for categories.
        collector.putString("reference", "");
        // Each of these flags is stored as false when the record does not carry it.
        collector.putBoolean("has_furnitures",
                valueMap.getBooleanOrDefault("has_furnitures", false));
        collector.putBoolean("has_captures",
                valueMap.getBooleanOrDefault("has_captures", false));
        collector.putBoolean("has_predefined_projects",
                valueMap.getBooleanOrDefault("has_predefined_projects", false));

        collector.putBoolean("main_category",
                valueMap.getBooleanOrDefault("main_category", false));
        collector.putLong("position", AdapterHelpers.copyId(valueMap, "catalog_id", collector, "catalog_id", "position2"));
        collector.putString("short_name",
                translatedItem.getNullableString("short_name"));
        collector.putString("subtitle", valueMap.getStringOrNull("subtitle"));
        // When photo_scale_policy is absent, the PARENT_POLICY server value is parsed, so the
        // stored photo_style falls back to that policy.
        String serverValue = PhotoStyle.PARENT_POLICY.serverValue();
        Checks.checkExpressionValueIsNotNull(serverValue, "serverValue(...)");
        collector.putString("photo_style", PhotoStyle.safeFromValue(valueMap.getStringOr("photo_scale_policy", serverValue)).serverValue());
        collector.putString("parametric_entry_point", ParametricEntryPoint.safeFromValue(valueMap.getStringOrNull("parametric_entry_point")).serverValue());
        // A missing children_order reaches SortingOrder.safeFromValue as an empty string rather
        // than null.
        collector.putString("children_order", SortingOrder.safeFromValue(valueMap.getStringOrEmpty("children_order")).serverValue());
        collector.putString("url", translatedItem.getNullableString("url"));
        // c_id comes from the translated collection_id and is null when no collection_id value is
        // found.
        collector.putLong("c_id", translatedItem.getLong("collection_id"));

        arrayList.add(collector);
        return new TableRequest("categories", arrayList);
    }
}
