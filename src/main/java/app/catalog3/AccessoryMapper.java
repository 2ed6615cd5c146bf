/*
 * Converts one accessory record from the server into a TableRequest holding a single row for the
 * accessories table. Text, prices and dimensions are read through a TranslatedItem built from the
 * record. Ids, the catalog link, volume-checker sizes and flags come from the raw ValueMap. Each
 * value goes into the collector's typed map under a column name that AccessoryTable.create
 * declares. Flags missing from the record get fixed defaults, and two selection flags always start
 * false.
 */
package app.catalog3;

import com.talrerel.osmose.android.adapters.AdapterHelpers;
import com.talrerel.osmose.core.model.enums.shades.ShadeOpacityStyle;
import com.talrerel.osmose.core.model.enums.shades.ShadeRotationStyle;

import app.cache.AccentFolding;
import app.cache.TableCache;
import app.cache.TranslatedItem;
import app.db.ValueCollector;
import app.db.ValueMap;
import app.db.TableRequest;
import furniture.model.ProductType;

import functions.ValueMapper;

import java.util.ArrayList;

public final class AccessoryMapper implements ValueMapper {
    /**
     * Stateless shared instance; AccessoryTable.execute passes it in to map every fetched item.
     */
    public static final AccessoryMapper instance = new AccessoryMapper();

    @Override
    public Object apply(Object obj) {
        ValueMap valueMap = (ValueMap) obj;
        ValueCollector collector = AdapterHelpers.createStore(valueMap, "accessory");
        ArrayList arrayList = new ArrayList();
        TranslatedItem buildTranslationChoice$default = AccentFolding.buildTranslationChoice(TableCache.companion, valueMap, null, false, 3, null);
        // The id is required: it is unboxed on the next line, so a record without an id fails with
        // NullPointerException instead of storing a null key.
        Long longOrNull = valueMap.getLongOrNull("id");
        collector.longs.put("_id", longOrNull.longValue());
        collector.longs.put("p_type", valueMap.getLongOrNull("product_type_id"));
        // storeTranslations also receives the collector and the name column, which no other line
        // here fills; its return value is stored under e_name.
        collector.putString("e_name", AdapterHelpers.storeTranslations(buildTranslationChoice$default, "name", collector, "name", "external_name"));
        collector.putString("c_desc", AdapterHelpers.storeTranslations(buildTranslationChoice$default, "description", collector, "description", "commercial_description"));
        // Technical text uses the t_desc column, and product_advantages goes to p_advantages.
        collector.putString("p_advantages", AdapterHelpers.storeTranslations(buildTranslationChoice$default, "technical_description", collector, "t_desc", "product_advantages"));
        // Categories are read from the raw map here, whereas ShadeMapper reads them through the
        // translated item; the list string passes through trimmedList before it is stored.
        collector.putString("categories", com.bumptech.glide.AppHelpers.trimmedList(valueMap.getStringOrNull("categories")));
        // Prices, taxes and starting prices are read through the translated item and stored under
        // short column names such as cost_p and st_pr_p.
        collector.doubles.put("price", buildTranslationChoice$default.getDouble("price"));
        collector.doubles.put("ecotax", buildTranslationChoice$default.getDouble("ecotax"));
        collector.doubles.put("vat", buildTranslationChoice$default.getDouble("vat"));
        collector.putString("ecom_c", buildTranslationChoice$default.getNullableString("ecomobilier_code"));
        collector.doubles.put("ecom", buildTranslationChoice$default.getDouble("ecomobilier"));
        collector.doubles.put("cost_p", buildTranslationChoice$default.getDouble("cost_price"));
        collector.doubles.put("st_p", buildTranslationChoice$default.getDouble("starting_price"));
        collector.doubles.put("st_em", buildTranslationChoice$default.getDouble("starting_ecomobilier"));
        collector.doubles.put("st_et", buildTranslationChoice$default.getDouble("starting_ecotax"));
        collector.doubles.put("st_pr_p", buildTranslationChoice$default.getDouble("starting_promo_price"));
        collector.longs.put("catalog_id", valueMap.getLongOrNull("catalog_id"));
        collector.putString("reference", buildTranslationChoice$default.getNullableString("reference"));
        collector.putString("internal_reference", valueMap.getStringOrNull("internal_reference"));
        collector.putString("config_choice", com.bumptech.glide.AppHelpers.trimmedList(buildTranslationChoice$default.getNullableString("config_choice")));
        collector.doubles.put("surface", valueMap.getDoubleOrNull("surface"));
        // A missing blackout_support falls back to DEACTIVATED's server value. safeFromValue then
        // maps the text to a ShadeOpacityStyle, and that style's server value is what gets stored.
        // Rotation style on the next line works the same way.
        collector.putString("opacity_style", ShadeOpacityStyle.safeFromValue(valueMap.getStringOr("blackout_support", ShadeOpacityStyle.DEACTIVATED.serverValue())).serverValue());
        collector.putString("rotation_style", ShadeRotationStyle.safeFromValue(valueMap.getStringOr("shade_rotation", ShadeRotationStyle.DEACTIVATED.serverValue())).serverValue());
        collector.booleans.put("incremental_anchor_id", valueMap.getBooleanOrDefault("incremental_anchor_id", false));
        collector.doubles.put("x", buildTranslationChoice$default.getDouble("x"));
        collector.doubles.put("y", buildTranslationChoice$default.getDouble("y"));
        collector.doubles.put("z", buildTranslationChoice$default.getDouble("z"));
        // Volume-checker size and offset come from the raw map; the server's volumechecker_ keys
        // are renamed to volume_checker_ columns.
        collector.doubles.put("volume_checker_x", valueMap.getDoubleOrNull("volumechecker_x"));
        collector.doubles.put("volume_checker_y", valueMap.getDoubleOrNull("volumechecker_y"));
        collector.doubles.put("volume_checker_z", valueMap.getDoubleOrNull("volumechecker_z"));
        collector.doubles.put("volume_checker_offset_x", valueMap.getDoubleOrNull("volumechecker_offset_x"));
        collector.doubles.put("volume_checker_offset_y", valueMap.getDoubleOrNull("volumechecker_offset_y"));
        collector.doubles.put("volume_checker_offset_z", valueMap.getDoubleOrNull("volumechecker_offset_z"));
        collector.integers.put("position", buildTranslationChoice$default.getPositionInt());
        collector.putString("family", buildTranslationChoice$default.getTrimmedString("family"));
        collector.putString("subfamily", buildTranslationChoice$default.getTrimmedString("subfamily"));
        // The classifier is normalized through ProductType and stored as its serverValue.
        collector.putString("classifier", ProductType.safeFromValue(valueMap.getStringOrNull("classifier")).serverValue);
        // When a flag is missing from the record, is_modular and is_empty default to false, while
        // is_business, v_in_r and incl_in_dim default to true.
        AdapterHelpers.putMapEntry(valueMap, "is_modular", false, collector.booleans, "is_modular");
        AdapterHelpers.putMapEntry(valueMap, "is_empty", false, collector.booleans, "is_empty");
        AdapterHelpers.putMapEntry(valueMap, "is_business_item", true, collector.booleans, "is_business");
        // Mirrored text follows the same pattern: the m_name column is handed to
        // storeTranslations, and the return value goes to m_c_ref.
        collector.putString("m_c_ref", AdapterHelpers.storeTranslations(buildTranslationChoice$default, "mirrored_name", collector, "m_name", "mirrored_client_reference"));
        AdapterHelpers.putMapEntry(valueMap, "is_visible_in_recap", true, collector.booleans, "v_in_r");
        collector.putString("ref_pattern", buildTranslationChoice$default.getNullableString("reference_pattern"));
        AdapterHelpers.putMapEntry(valueMap, "included_in_dimensions", true, collector.booleans, "incl_in_dim");
        collector.doubles.put("weight", buildTranslationChoice$default.getDouble("weight"));
        // ext_clic and is_select are not read from the record, so every imported row starts with
        // both set to false.
        collector.booleans.put("ext_clic", Boolean.FALSE);
        collector.booleans.put("is_select", Boolean.FALSE);
        arrayList.add(collector);
        // The single-row list is tagged with the accessories table name.
        return new TableRequest("accessories", arrayList);
    }
}
