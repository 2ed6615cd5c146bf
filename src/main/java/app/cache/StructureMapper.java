/*
 * Turns one downloaded structure record into a single-row insert request for the structures table.
 * Name and price are resolved through a TranslatedItem. Shade styles are parsed with defaults and
 * written back in server form. Six booleans are packed into two integer columns through Structure
 * helpers. Absent flags take the fixed defaults shown, some true and some false.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import com.talrerel.osmose.core.model.enums.shades.ShadeOpacityStyle;
import com.talrerel.osmose.core.model.enums.shades.ShadeRotationStyle;
import com.talrerel.osmose.core.model.objects.server.Structure;
import io.reactivex.rxjava3.functions.Function;
import checks.Checks;

import java.util.ArrayList;
import java.util.List;

public final class StructureMapper implements Function {
    public static final StructureMapper INSTANCE = new StructureMapper();

    @Override
    public final Object apply(Object obj) {
        ValueMap valueMap = (ValueMap) obj;
        ValueCollector collector = AdapterHelpers.createStore(valueMap, "structure");
        List arrayList = new ArrayList();
        TranslatedItem translatedItem = AccentFolding.buildTranslationChoice(CacheTable.Companion, valueMap, null, false, 3, null);
        collector.putLong("_id", valueMap.getLongOrNull("id"));
        collector.putString("name", translatedItem.getNullableString("name"));
        // price stays 0.0 when no data is resolved for the key.
        double d = 0.0d;
        // The key is set on the item before resolveItemData, because resolveItemData reads the key
        // field to choose the language, and it fails through throwUninitialized when the key is
        // null.
        translatedItem.key = "price";
        ValueMap resolveItemData = translatedItem.resolveItemData();
        if (resolveItemData != null) {
            String key = translatedItem.key;
            if (key != null) {
                // The value comes from whichever map resolveItemData picked, which may be a
                // language map rather than the record itself.
                d = resolveItemData.getDouble(key);
            } else {
                Checks.throwUninitialized("keyToSearch");
                throw null;
            }
        }
        collector.putDouble("price", d);
        collector.putLong("catalog_id", valueMap.getLongOrNull("catalog_id"));
        collector.putString("reference", valueMap.getStringOrNull("reference"));
        collector.putDouble("surface", valueMap.getDouble("surface"));
        // Both shade styles default to DEACTIVATED when the record lacks blackout_support or
        // shade_rotation.
        String defaultOpacity = ShadeOpacityStyle.DEACTIVATED.serverValue();
        Checks.checkExpressionValueIsNotNull(defaultOpacity, "serverValue(...)");
        String opacity = valueMap.getStringOr("blackout_support", defaultOpacity);
        String defaultRotation = ShadeRotationStyle.DEACTIVATED.serverValue();
        Checks.checkExpressionValueIsNotNull(defaultRotation, "serverValue(...)");
        String rotation = valueMap.getStringOr("shade_rotation", defaultRotation);
        collector.putString("opacity_style", ShadeOpacityStyle.safeFromValue(opacity).serverValue());
        collector.putString("rotation_style", ShadeRotationStyle.safeFromValue(rotation).serverValue());
        collector.putBoolean("is_room", valueMap.getBooleanOrDefault("is_room", false));
        // support is packed from wall (default false), floor (default true) and ceiling (default
        // false), so a record with none of these keys gets the floor-only flag.
        collector.putInteger(Structure.dbSupportFlagFromBooleans(valueMap.getBooleanOrDefault("wall", false), valueMap.getBooleanOrDefault("floor", true), valueMap.getBooleanOrDefault("ceiling", false)), "support");
        // transformation is packed from move (default true), up (default false) and rotate
        // (default false).
        collector.putInteger(Structure.dbTransformationFlagFromBooleans(valueMap.getBooleanOrDefault("move", true), valueMap.getBooleanOrDefault("up", false), valueMap.getBooleanOrDefault("rotate", false)), "transformation");
        collector.putBoolean("is_shelf", valueMap.getBooleanOrDefault("is_shelf", false));
        // The server key need_shelf is stored in the needs_shelf column.
        collector.putBoolean("needs_shelf", valueMap.getBooleanOrDefault("need_shelf", false));
        // incl_in_dim defaults to true, unlike the other flags here.
        collector.putBoolean("incl_in_dim", valueMap.getBooleanOrDefault("included_in_dimensions", true));
        // ext_clic is always stored as false, whatever the record holds.
        collector.putBoolean("ext_clic", Boolean.valueOf(false));
        arrayList.add(collector);
        return new TableRequest("structures", arrayList);
    }
}
