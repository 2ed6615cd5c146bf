/*
 * Maps one theme link record into a one-row request for theme_links. Both identifiers go through
 * AdapterHelpers.copyIdField, which also receives the collector: "id" yields the stored theme_id
 * and "zone_id" yields the stored shade_id.
 */
package app.cache;

import androidx.annotation.NonNull;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;

import com.talrerel.osmose.android.adapters.AdapterHelpers;

import java.util.ArrayList;

import io.reactivex.rxjava3.functions.Function;

/**
 * Maps a theme link from the API.
 */
public final class ThemeLinkMapper implements Function<ValueMap, TableRequest> {
  public static final ThemeLinkMapper INSTANCE = new ThemeLinkMapper();

  @NonNull
  @Override
  public TableRequest apply(@NonNull final ValueMap object) {
    final ValueCollector values = AdapterHelpers.createStore(object, "themeLink");

    final ArrayList<ValueCollector> valuesArray = new ArrayList<>();

    // copyIdField gets the collector plus a source key and two column names; its return value is
    // what lands in theme_id, and below in shade_id.
    values.putLong("theme_id",
        AdapterHelpers.copyIdField(object, "id", values, "_id", "theme_id"));
    values.putLong("shade_id",
        AdapterHelpers.copyIdField(object, "zone_id", values, "zone_id", "shade_id"));
    valuesArray.add(values);
    return new TableRequest("theme_links", valuesArray);
  }
}
