/*
 * Converts one zone record into a one-row request for the zones table. It combines values from a
 * translated view (config target, guidance, position) with values from the raw map (material ids,
 * rotation increment, flags), and normalises the config target list on the way.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import app.android.util.CollectionUtils;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import com.talrerel.osmose.core.model.objects.server.Zone;
import functions.ValueMapper;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import app.http.TrimStringLambda;
import text.StringUtils;

public final class ZoneMapper implements ValueMapper {
    public final ZoneCache cache;

    public ZoneMapper(ZoneCache cache) {
        this.cache = cache;
    }

    @Override
    public final Object apply(Object obj) {
        ValueMap t = (ValueMap) obj;
        ValueCollector values = AdapterHelpers.createStore(t, "zone");
        ArrayList requests = new ArrayList();
        TranslatedItem item = AccentFolding.buildTranslationChoice(CacheTable.itemFactory, t, null, false, 3, null);
        values.longValues.put("", t.getLongOrNull(""));
        String str = AdapterHelpers.lookupString(item, "name", values, "name", "config_target");
        List configTargets;
        String configTargetsString;
        // As in FurnitureMapper, the config target is split on '|' and rejoined with '|', with
        // each part passed through TrimStringLambda. When the lookup gives null, null is stored.
        if (str != null && (configTargets = StringUtils.split(str, new char[]{'|'}, false, 0, 6, null)) != null) {
            configTargetsString = CollectionUtils.joinToString((Iterable) configTargets, "|", null, null, 0, null, TrimStringLambda.INSTANCE, 30, null);
        } else {
            configTargetsString = null;
        }
        values.putString("config_target", configTargetsString);
        values.putString("guidance", item.getNullableString("guidance"));
        // Material ids are combined into one string by Zone.materialIdsToString, matching the TEXT
        // column.
        values.putString("material_ids", Zone.materialIdsToString(t.getArray("material_ids")));
        values.intValues.put("position", item.getPositionInt());
        // rotation_increment arrives as a BigDecimal and is narrowed to float, staying null when
        // absent. For example 15 becomes 15.0f, while values with more digits than a float can
        // hold are rounded.
        BigDecimal rotationIncrement = t.getDecimal("rotation_increment");
        Float rotationIncrementFloat;
        if (rotationIncrement != null) {
            rotationIncrementFloat = Float.valueOf(rotationIncrement.floatValue());
        } else {
            rotationIncrementFloat = null;
        }
        values.floatValues.put("rotation_increment", rotationIncrementFloat);
        LinkedHashMap booleans = values.booleanValues;
        // is_visible_in_recap defaults to true when absent, and is_linked_using_price_categories
        // defaults to false.
        booleans.put("", t.getBooleanOrDefault("is_visible_in_recap", true));
        AdapterHelpers.copyBoolean(t, "is_linked_using_price_categories", false, booleans, "");
        requests.add(values);
        cache.getClass();
        return new TableRequest("zones", requests);
    }
}
