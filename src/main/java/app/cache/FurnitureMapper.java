/*
 * Converts one furniture record into two insert requests emitted together: one row for the
 * furnitures table and one category_links row per category id. The record is validated first. An
 * unknown collision status is replaced by BOX, and a missing id is rejected. Text, prices,
 * dimensions and position are then read from a translated view, and ids, parametric limits,
 * workspace values and most flags from the raw map. The same id is reused as furniture_id on every
 * category link row, which ties the two requests together.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import checks.Checks;
import app.android.util.CollectionUtils;
import collections.EmptyLists;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import com.talrerel.osmose.core.model.enums.furniture.CollisionStatus;
import com.talrerel.osmose.core.model.enums.furniture.DimensionsMode;
import functions.ValueMapper;
import furniture.model.ProductType;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import app.http.TrimStringLambda;
import io.reactivex.rxjava3.core.Flowable;
import text.StringUtils;

public final class FurnitureMapper implements ValueMapper {
    /**
     * Holds no state, so the one shared instance can serve every record.
     */
    public static final FurnitureMapper INSTANCE = new FurnitureMapper();

    @Override
    public final Object apply(Object obj) {
        ValueMap t = (ValueMap) obj;
        Checks.checkParameterNotNull(t, "furniture");
        CollisionStatus safeFromValue;
        try {
            String stringOr = t.getStringOr("collision_status", "");
            safeFromValue = CollisionStatus.safeFromValue(stringOr);
            Checks.checkNotNull(safeFromValue);
        } catch (IllegalArgumentException unused) {
            // An IllegalArgumentException from an unrecognised status falls back to
            // CollisionStatus.BOX, so a bad status never drops the furniture.
            safeFromValue = CollisionStatus.BOX;
        }
        TranslatedItem translation = AccentFolding.buildTranslationChoice(CacheTable.itemFactory, t, null, false, 3, null);
        ArrayList requests = new ArrayList();
        ArrayList requests2 = new ArrayList();
        ValueCollector values = new ValueCollector();
        Long idLong = t.getLongOrNull("");
        // Unlike the other fields, the id is required. It is written into the furniture row and
        // reused as furniture_id on each category link, so a record without it throws
        // IllegalArgumentException instead of yielding rows.
        if (idLong == null) {
            throw new IllegalArgumentException("The id of a furniture is mandatory.".toString());
        }
        Map longs = values.longValues;
        longs.put("", idLong);
        values.putString("reference", translation.getString("reference"));
        // internal_reference is read from the raw map with an empty-string fallback, unlike the
        // translated text fields around it.
        values.putString("internal_reference", t.getStringOr("internal_reference", ""));
        values.putString("e_name", AdapterHelpers.lookupString(translation, "name", values, "name", "external_name"));
        values.putString("description", AdapterHelpers.lookupString(translation, "short_description", values, "short_description", "description"));
        values.putString("t_desc", AdapterHelpers.lookupString(translation, "commercial_description", values, "c_desc", "technical_description"));
        values.putString("url", AdapterHelpers.lookupString(translation, "product_advantages", values, "p_advantages", "url"));
        // The server key comments_number is stored under comment_number. Several keys below are
        // renamed the same way, such as product_type_id to p_type and shade_category_id to
        // default_product_range, so server names and stored names differ.
        longs.put("comment_number", t.getLongOrNull("comments_number"));
        Double popularity = t.getDoubleOrNull("popularity");
        Map doubles = values.doubleValues;
        doubles.put("popularity", popularity);
        longs.put("structure_id", t.getLongOrNull("structure_id"));
        longs.put("dressing_id", t.getLongOrNull("dressing_id"));
        longs.put("theme_id", t.getLongOrNull("theme_id"));
        longs.put("assembly_id", t.getLongOrNull("accessorization_assembly_id"));
        longs.put("collection_id", t.getLongOrNull("collection_id"));
        longs.put("p_type", t.getLongOrNull("product_type_id"));
        // Money values, namely price, ecotax, ecomobilier, cost price and the starting prices,
        // come from the translated view, not the raw map.
        doubles.put("price", translation.getDouble("price"));
        doubles.put("", translation.getDouble("ecotax"));
        doubles.put("", translation.getDouble(""));
        values.putString("ecom_c", translation.getNullableString("ecomobilier_code"));
        doubles.put("ecom", translation.getDouble("ecomobilier"));
        doubles.put("cost_p", translation.getDouble("cost_price"));
        doubles.put("", translation.getDouble("starting_price"));
        doubles.put("", translation.getDouble("starting_ecomobilier"));
        doubles.put("", translation.getDouble("starting_ecotax"));
        doubles.put("", translation.getDouble("starting_promo_price"));
        values.putString("symbols", translation.getNullableString("symbols"));
        doubles.put("", translation.getDouble(""));
        doubles.put("", translation.getDouble(""));
        doubles.put("", translation.getDouble(""));
        // Overall dimensions, excesses, diameter, volume, weight and max load are likewise read
        // from the translated view.
        doubles.put("x_overall", translation.getDouble("x_overall"));
        doubles.put("y_overall", translation.getDouble("y_overall"));
        doubles.put("z_overall", translation.getDouble("z_overall"));
        doubles.put("left_excess", translation.getDouble("left_excess"));
        doubles.put("front_excess", translation.getDouble("front_excess"));
        doubles.put("up_excess", translation.getDouble("up_excess"));
        doubles.put("diameter", translation.getDouble("diameter"));
        doubles.put("volume", translation.getDouble("volume"));
        doubles.put("weight", translation.getDouble("weight"));
        doubles.put("max_load", translation.getDouble("max_load"));
        values.putString("materials", AdapterHelpers.lookupString(translation, "size", values, "size", "materials"));
        values.putString("provider_name", AdapterHelpers.lookupString(translation, "color", values, "colors", "provider_name"));
        values.putString("family", translation.getTrimmedString("family"));
        values.putString("subfamily", translation.getTrimmedString("subfamily"));
        // From here the parcel count, the parametric depth, height, width and door limits, and the
        // workspace size and offsets are read from the raw map t with the OrNull getters.
        longs.put("parcel_count", t.getLongOrNull("parcel_count"));
        doubles.put("parametric_depth_default", t.getDoubleOrNull("parametric_depth_default"));
        doubles.put("parametric_depth_max", t.getDoubleOrNull("parametric_depth_max"));
        doubles.put("parametric_depth_min", t.getDoubleOrNull("parametric_depth_min"));
        doubles.put("parametric_height_default", t.getDoubleOrNull("parametric_height_default"));
        doubles.put("parametric_height_max", t.getDoubleOrNull("parametric_height_max"));
        doubles.put("parametric_height_min", t.getDoubleOrNull("parametric_height_min"));
        doubles.put("parametric_width_default", t.getDoubleOrNull("parametric_width_default"));
        doubles.put("parametric_width_max", t.getDoubleOrNull("parametric_width_max"));
        doubles.put("parametric_width_min", t.getDoubleOrNull("parametric_width_min"));
        doubles.put("parametric_door_max_width", t.getDoubleOrNull("parametric_door_max_width"));
        doubles.put("parametric_door_min_width", t.getDoubleOrNull("parametric_door_min_width"));
        doubles.put("workspace_x", t.getDoubleOrNull("workspace_x"));
        doubles.put("workspace_y", t.getDoubleOrNull("workspace_y"));
        doubles.put("workspace_z", t.getDoubleOrNull("workspace_z"));
        doubles.put("workspace_offset_x", t.getDoubleOrNull("workspace_offset_x"));
        doubles.put("workspace_offset_y", t.getDoubleOrNull("workspace_offset_y"));
        doubles.put("workspace_offset_z", t.getDoubleOrNull("workspace_offset_z"));
        values.intValues.put("position", translation.getPositionInt());
        // The validated collision status is stored in its server form, so BOX is written whenever
        // the fallback above was taken.
        values.putString("collision_status", safeFromValue.serverValue());
        longs.put("default_product_range", t.getLongOrNull("shade_category_id"));
        longs.put("catalog_id", t.getLong("catalog_id"));
        // override_accessories_location_renaming defaults to false when absent. The copyBoolean
        // calls below each pass their own default, and display_themes is the only one that
        // defaults to true.
        Boolean overrideLocationRenaming = t.getBooleanOrDefault("override_accessories_location_renaming", false);
        LinkedHashMap booleans = values.booleanValues;
        booleans.put("override_accessories_location_renaming", overrideLocationRenaming);
        AdapterHelpers.copyBoolean(t, "override_accessories_zone_renaming", false, booleans, "override_accessories_zone__renaming");
        longs.put("predefined_project_id", t.getLongOrNull("predefined_project_id"));
        // The classifier is stored as the serverValue of its ProductType, not as the raw text.
        values.putString("classifier", ProductType.safeFromValue(t.getStringOrNull("classifier")).serverValue);
        AdapterHelpers.copyBoolean(t, "display_themes", true, booleans, "display_themes");
        AdapterHelpers.copyBoolean(t, "is_modular", false, booleans, "is_modular");
        String string4 = AdapterHelpers.lookupString(translation, "idconfig_default", values, "default_config_id", "theme_config_target");
        List configTargets;
        String configTargetsString;
        // The config target text is split on '|' and rejoined with '|', with each part passed
        // through TrimStringLambda. If either the lookup or the split gives null, null is stored.
        // For example a|b splits into two parts and is joined back with the same separator.
        if (string4 != null && (configTargets = StringUtils.split(string4, new char[]{'|'}, false, 0, 6, null)) != null) {
            configTargetsString = CollectionUtils.joinToString((Iterable) configTargets, "|", null, null, 0, null, TrimStringLambda.INSTANCE, 30, null);
        } else {
            configTargetsString = null;
        }
        values.putString("", configTargetsString);
        // The server's buyable and is_forcing_poi_usage flags are stored as buy and force_poi, and
        // both default to false.
        AdapterHelpers.copyBoolean(t, "buyable", false, booleans, "buy");
        AdapterHelpers.copyBoolean(t, "is_forcing_poi_usage", false, booleans, "force_poi");
        longs.put("", translation.getLong("highlight_start_date"));
        longs.put("", translation.getLong("highlight_end_date"));
        values.putString("ref_pattern", translation.getNullableString("reference_pattern"));
        values.putString("", DimensionsMode.fromValue(translation.getNullableString("dimensions_mode")).serverValue);
        requests.add(values);
        // categories is read straight from the raw values map. A missing list is treated as empty,
        // so the loop runs zero times.
        List categories = (List) t.values.get("categories");
        for (Object category : categories == null ? EmptyLists.INSTANCE : categories) {
            ValueCollector values2 = new ValueCollector();
            Map longs2 = values2.longValues;
            longs2.put("furniture_id", idLong);
            // Each category element is cast to BigDecimal, so any other element type throws
            // ClassCastException. longValue() drops any fraction: 12 becomes 12, and 12.7 would
            // also become 12.
            longs2.put("category_id", ((BigDecimal) category).longValue());
            requests2.add(values2);
        }
        // Both requests are always emitted, furnitures first and then category_links, even when
        // the second holds no rows.
        return Flowable.fromArray(new TableRequest[]{new TableRequest("furnitures", requests), new TableRequest("category_links", requests2)});
    }
}
