/*
 * Turns one API record into a TableRequest for the accessory_zone table, in the same steps as the
 * location mapper but with zone-specific columns. After modelable_type is resolved (an invalid one
 * ends in an empty request), the row is filled from the raw record and from a translation choice
 * built from it. target_id comes from zone_id, and the record also supplies a rotation increment
 * and a price-category link flag. AccessoryZoneTable creates the mapper in execute and passes it
 * to the stream it returns.
 */
package app.accessory;

import app.cache.CacheTable;
import app.cache.AccentFolding;
import app.cache.TranslatedItem;

import app.android.util.CollectionUtils;
import collections.EmptyLists;

import com.talrerel.osmose.android.adapters.AdapterHelpers;
import com.talrerel.osmose.core.model.enums.TargetOverrideType;

import functions.MappingFunction;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;

import text.Strings;

import app.http.TrimStringLambda;

public final class AccessoryZoneMapper implements MappingFunction {

  public final AccessoryZoneTable table;

  public AccessoryZoneMapper(final AccessoryZoneTable table) {
    this.table = table;
  }

  @Override
  public Object apply(Object o) {
    ValueMap templateValues = (ValueMap) o;
    ValueCollector valueBuilder = AdapterHelpers.createStore(templateValues, "zoneOverride");
    List<ValueCollector> list = new ArrayList<>();

    // This translation choice feeds the guidance, config_target and pos columns.
    final TranslatedItem translation =
        AccentFolding.buildTranslationChoice(
            CacheTable.Companion, templateValues, null, false, 3, null);

    String targetOverrideType;
    // For an invalid modelable_type, a request with an empty row list is returned, so nothing is
    // written for this record.
    try {
      targetOverrideType =
          TargetOverrideType.safeFromValue(templateValues.getStringOrNull("modelable_type"));
    } catch (IllegalArgumentException e) {
      return new TableRequest("accessory_zone", EmptyLists.INSTANCE);
    }

    valueBuilder.longs.put("", templateValues.getLongOrNull(""));
    valueBuilder.longs.put("object_id", templateValues.getLongOrNull("modelable_id"));
    valueBuilder.putString("object_type", targetOverrideType);
    valueBuilder.longs.put("target_id", templateValues.getLongOrNull("zone_id"));
    valueBuilder.putString(
        "guidance",
        AdapterHelpers.translatedOrDefault(translation, "name", valueBuilder, "name", "guidance"));
    String position = translation.getString("config_target");
    // The same '|' split, per-piece TrimStringLambda and '|' rejoin as for locations; the column
    // is null when the translation has no config_target.
    valueBuilder.putString(
        "config_target",
        position != null
            ? CollectionUtils.join(
                (Iterable) Strings.split(position, new char[] {'|'}, false, 0, 6, null),
                "|",
                null,
                null,
                0,
                null,
                TrimStringLambda.INSTANCE,
                30,
                null)
            : null);
    // The decimal is narrowed to a float, so 15.5 is stored as 15.5f; an absent value stays null
    // instead of becoming 0.
    BigDecimal rotationIncrement = templateValues.getDecimal("rotation_increment");
    valueBuilder.floats.put(
        "rotation_increment",
        rotationIncrement != null ? Float.valueOf(rotationIncrement.floatValue()) : null);
    valueBuilder.booleans.put("", templateValues.getBooleanOrDefault("is_visible_in_recap", true));
    // putMapEntry copies is_linked_using_price_categories into the boolean columns, with false
    // passed as the default.
    AdapterHelpers.putMapEntry(
        templateValues, "is_linked_using_price_categories", false, valueBuilder.booleans, "");
    valueBuilder.integers.put("pos", translation.getPosition());

    list.add(valueBuilder);

    return new TableRequest("accessory_zone", list);
  }
}
