/*
 * Converts one shade record into a TableRequest holding a single row for the shades table,
 * following the AccessoryMapper pattern. Texts and prices are read through the translated item;
 * ids, the catalog link, surface and flags come from the raw map.
 */
package app.catalog3;

import com.talrerel.osmose.android.adapters.AdapterHelpers;

import app.cache.AccentFolding;
import app.cache.TableCache;
import app.cache.TranslatedItem;
import app.db.ValueCollector;
import app.db.ValueMap;
import app.db.TableRequest;
import furniture.model.DalviRen;

import functions.ValueMapper;

import java.util.ArrayList;

public final class ShadeMapper implements ValueMapper {
    /**
     * Stateless shared instance, reusable for every record.
     */
    public static final ShadeMapper instance = new ShadeMapper();

    @Override
    public Object apply(Object obj) {
        ValueMap valueMap = (ValueMap) obj;
        ValueCollector collector = AdapterHelpers.createStore(valueMap, "shade");
        ArrayList arrayList = new ArrayList();
        TranslatedItem buildTranslationChoice$default = AccentFolding.buildTranslationChoice(TableCache.companion, valueMap, null, false, 3, null);
        // Unlike AccessoryMapper, the id is stored as a Long without unboxing, so a record with no
        // id gives a null _id rather than an exception.
        collector.longs.put("_id", valueMap.getLongOrNull("id"));
        collector.longs.put("s_type", valueMap.getLongOrNull("shade_type_id"));
        // The name column is passed to storeTranslations, and its return value is stored under
        // e_name.
        collector.putString("e_name", AdapterHelpers.storeTranslations(buildTranslationChoice$default, "name", collector, "name", "external_name"));
        collector.doubles.put("price", buildTranslationChoice$default.getDouble("price"));
        collector.doubles.put("cost_p", buildTranslationChoice$default.getDouble("cost_price"));
        collector.longs.put("catalog_id", valueMap.getLongOrNull("catalog_id"));
        collector.putString("reference", buildTranslationChoice$default.getNullableString("reference"));
        collector.putString("internal_reference", valueMap.getStringOrNull("internal_reference"));
        collector.putString("config_choice", com.bumptech.glide.AppHelpers.trimmedList(buildTranslationChoice$default.getNullableString("config_choice")));
        collector.putString("description", buildTranslationChoice$default.getNullableString("description"));
        collector.doubles.put("surface", valueMap.getDoubleOrNull("surface"));
        collector.putString("unit", buildTranslationChoice$default.getNullableString("unit"));
        // Categories are read from the translated item, not from the raw map as in
        // AccessoryMapper.
        collector.putString("categories", com.bumptech.glide.AppHelpers.trimmedList(buildTranslationChoice$default.getNullableString("categories")));
        collector.integers.put("position", buildTranslationChoice$default.getPositionInt());
        collector.putString("family", buildTranslationChoice$default.getTrimmedString("family"));
        collector.putString("subfamily", buildTranslationChoice$default.getTrimmedString("subfamily"));
        // The classifier is normalized through DalviRen and stored as its serverValue.
        collector.putString("classifier", DalviRen.safeFromValue(valueMap.getStringOrNull("classifier")).serverValue);
        // The business flag defaults to true when is_business_item is absent; the recap flag below
        // also defaults to true.
        collector.booleans.put("is_business", valueMap.getBooleanOrDefault("is_business_item", true));
        collector.putString("ref_pattern", buildTranslationChoice$default.getNullableString("reference_pattern"));
        AdapterHelpers.putMapEntry(valueMap, "is_visible_in_recap", true, collector.booleans, "v_in_r");
        arrayList.add(collector);
        // The row is tagged for the shades table.
        return new TableRequest("shades", arrayList);
    }
}
