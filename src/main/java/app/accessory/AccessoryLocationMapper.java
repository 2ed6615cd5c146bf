/*
 * Turns one API record, received as a ValueMap, into a TableRequest for the accessory_location
 * table that holds at most one row. The record's modelable_type is resolved first. If it is
 * rejected, the request carries an empty list. Otherwise a single ValueCollector is filled column
 * by column, from the raw record and from a translation choice built out of the same record.
 * AccessoryLocationTable creates the mapper in execute and hands it to the stream it returns.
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

import java.util.ArrayList;
import java.util.List;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;

import text.Strings;

import app.http.TrimStringLambda;

/** Map API data to the right table structure. */
public final class AccessoryLocationMapper implements MappingFunction {

  public final AccessoryLocationTable table;

  public AccessoryLocationMapper(final AccessoryLocationTable table) {
    this.table = table;
  }

  @Override
  public Object apply(Object t) {
    // The input must be a ValueMap; any other type fails here with a ClassCastException.
    final ValueMap templateValues = (ValueMap) t;

    final ValueCollector valueBuilder =
        AdapterHelpers.createStore(templateValues, "locationOverride");
    final List<ValueCollector> list = new ArrayList<>();

    // The guidance, config_target and pos columns are read from this translation choice rather
    // than from the raw map.
    final TranslatedItem translation =
        AccentFolding.buildTranslationChoice(
            CacheTable.Companion, templateValues, null, false, 3, null);
    String targetOverrideType;

    // An unrecognised modelable_type throws IllegalArgumentException, and the record then yields a
    // request with no rows instead of a partly filled one.
    try {
      targetOverrideType =
          TargetOverrideType.safeFromValue(templateValues.getStringOrNull("modelable_type"));
    } catch (IllegalArgumentException e) {
      return new TableRequest("accessory_location", EmptyLists.INSTANCE);
    }

    valueBuilder.longs.put("", templateValues.getLongOrNull(""));
    valueBuilder.longs.put("object_id", templateValues.getLongOrNull("modelable_id"));
    valueBuilder.putString("object_type", targetOverrideType);
    valueBuilder.longs.put("target_id", templateValues.getLongOrNull("accessorization_location_id"));
    valueBuilder.putString(
        "guidance",
        AdapterHelpers.translatedOrDefault(translation, "name", valueBuilder, "name", "guidance"));
    // config_target is split on '|', each piece is passed through TrimStringLambda, and the pieces
    // are rejoined with '|'; when the translation has no value the column is stored as null.
    String position = translation.getString("config_target");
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
    valueBuilder.booleans.put("", templateValues.getBooleanOrDefault("is_visible_in_recap", true));
    valueBuilder.integers.put("pos", translation.getPosition());

    valueBuilder.booleans.put("", false);
    // Here rotation_increment is always written as a null integer, while the zone mapper reads it
    // from the record.
    valueBuilder.integers.put("rotation_increment", null);

    list.add(valueBuilder);

    return new TableRequest("accessory_location", list);
  }
}
