/*
 * Turns one location ValueMap into a TableRequest for assembly_locations. The request holds one
 * row, or none when the location type cannot be resolved. Translated fields come from a
 * TranslatedItem built by AccentFolding.buildTranslationChoice, and the name it yields is
 * normalised part by part before being stored as config_target.
 */
package app.cache;

import app.android.util.CollectionUtils;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import com.talrerel.osmose.core.model.enums.assembly.LocationOrientation;
import com.talrerel.osmose.core.model.enums.assembly.LocationType;
import com.talrerel.osmose.core.model.objects.server.AssemblyTags;

import functions.MapFunction;
import checks.Checks;

import java.util.ArrayList;
import java.util.List;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import text.StringUtils;
import app.http.TrimStringLambda;

public final class LocationMapper implements MapFunction {
  public static final LocationMapper INSTANCE = new LocationMapper();

  @Override
  public Object apply(Object obj) {
    ValueMap location = (ValueMap) obj;
    Checks.checkNotNullParameter(location, "location");
    List records = new ArrayList();
    String locationTypeString;
    // A missing location_type is looked up as the empty string. An IllegalArgumentException from
    // resolving it returns an empty request, so the location is dropped instead of failing the
    // stream.
    try {
      locationTypeString =
        LocationType
          .safeFromValue(
            location.getStringOr("location_type", "")
          )
          .serverValue();
      Checks.checkNotNullExpressionValue(
        locationTypeString,
        "serverValue(...)"
      );
    } catch (IllegalArgumentException e) {
      return new TableRequest("assembly_locations", records);
    }
    TranslatedItem translated = AccentFolding.buildTranslationChoice(
      TableCache.itemFactory,
      location,
      null,
      false,
      3,
      null
    );
    ValueCollector store = new ValueCollector();
    Long id = location.getLongOrNull("id");
    store.longs.put("_id", id);
    store.putString("location_type", locationTypeString);
    // The returned name is the value that gets split and normalised for config_target below.
    String name = AdapterHelpers.copyTranslatedString(
      translated,
      "name",
      store,
      "name",
      "config_target"
    );
    List parts;
    String targetId;
    // Targets are '|'-separated; each part is trimmed before being joined again
    if (name != null && (parts = StringUtils.split(name, new char[] { '|' }, false, 0, 6, null)) != null) {
      targetId =
        CollectionUtils.joinToString(
          parts,
          "|",
          null,
          null,
          0,
          null,
          TrimStringLambda.INSTANCE,
          30,
          null
        );
    } else {
      targetId = null;
    }
    store.putString("config_target", targetId);
    store.putString(
      "zones_guidance",
      AdapterHelpers.copyTranslatedString(
        translated,
        "guidance",
        store,
        "guidance",
        "zone_guidance"
      )
    );
    String internalId = location.getStringOrNull("internal_id");
    store.putString("internal_id", internalId);
    store.putString(
      "tags",
      AssemblyTags.tagsToString(location.getArray("tags"))
    );
    // The position comes from the translated item, not read straight from the location map.
    Integer position = translated.getPositionInt();
    store.integers.put("position", position);
    // is_visible_in_recap defaults to true when absent and is stored under the short column
    // v_in_r.
    Boolean isVisibleInRecap = location.getBooleanOrDefault(
      "is_visible_in_recap",
      true
    );
    store.booleans.put("v_in_r", isVisibleInRecap);
    // The orientation is resolved from the orientation string together with internal_id, and its
    // serverValue is the value stored.
    store.putString(
      "orientation",
      LocationOrientation
        .fromValue(
          location.getStringOrNull("orientation"),
          internalId
        )
        .serverValue
    );
    records.add(store);
    return new TableRequest("assembly_locations", records);
  }
}
