/*
 * Converts one raw capture record into a one-row `TableRequest` for `server_captures`. It copies
 * the id, catalog link, focal length, sensor height, three position components and four rotation
 * components straight from the raw map. The description and display position come from a
 * translation choice that `AccentFolding` builds from the same record.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import io.reactivex.rxjava3.functions.Function;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;

/**
 * Parse each capture to create a {@link ValueCollector} for the <code>server_captures</code> table.
 */
public final class CaptureMapper implements Function {
  /**
   * Shared instance; the class holds no fields, so one object can serve every stream.
   */
  public static final CaptureMapper instance = new CaptureMapper();
  
  @Override
  public Object apply(@NotNull Object input) {
    ValueMap raw = (ValueMap) input;
    // The row starts from what `createStore` builds for the "capture" key; the puts below add to
    // or overwrite its values.
    ValueCollector store = AdapterHelpers.createStore(raw, "capture");
    List<ValueCollector> requests = new ArrayList<>();
    // Translated values are read from this set rather than from the raw map.
    TranslatedItem set = AccentFolding.buildTranslationChoice(TableCache.Companion, raw, null, false, 3, null);
    
    store.longValues.put("_id", raw.getLong("id"));
    // The description column takes the value `copyField` returns for the translated "name" field.
    store.putString("description", AdapterHelpers.copyField(set, "name", store, "name", "description"));
    store.longValues.put("catalog_id", raw.getLong("catalog_id"));
    store.doubleValues.put("focal_length", raw.getDouble("focal_length"));
    store.doubleValues.put("sensor_height", raw.getDouble("sensor_height"));
    store.doubleValues.put("position_x", raw.getDouble("position_x"));
    store.doubleValues.put("position_y", raw.getDouble("position_y"));
    store.doubleValues.put("position_z", raw.getDouble("position_z"));
    store.doubleValues.put("rotation_w", raw.getDouble("rotation_w"));
    store.doubleValues.put("rotation_x", raw.getDouble("rotation_x"));
    store.doubleValues.put("rotation_y", raw.getDouble("rotation_y"));
    store.doubleValues.put("rotation_z", raw.getDouble("rotation_z"));
    // Position comes from the translation set, not the raw record.
    store.intValues.put("position", set.getPositionInt());
    
    requests.add(store);
    
    // Always a single-element list, so every input yields exactly one row.
    return new TableRequest("server_captures", requests);
  }
}
