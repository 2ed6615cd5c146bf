/*
 * Maps one point-of-information ValueMap into a single-row TableRequest for
 * photo_points_of_information. The x and furniture_id columns go through AdapterHelpers.copyLong,
 * while trend_id is copied straight from the map.
 */
package app.cache;

import com.talrerel.osmose.android.adapters.AdapterHelpers;

import functions.MapFunction;
import checks.Checks;

import java.util.ArrayList;
import java.util.List;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;

public final class PhotoPoiMapper implements MapFunction {
  public static final PhotoPoiMapper INSTANCE = new PhotoPoiMapper();

  @Override
  public Object apply(Object obj) {
    ValueMap ppoi = (ValueMap) obj;
    Checks.checkNotNullParameter(ppoi, "ppoi");
    List records = new ArrayList();

    ValueCollector store = new ValueCollector();
    // The column names written here match the CREATE TABLE in PhotoPoiTable: _id, x, y,
    // furniture_id and trend_id.
    store.putLong("x", AdapterHelpers.copyLong(ppoi, "id", store, "_id", "x"));
    store.putLong(
      "furniture_id",
      AdapterHelpers.copyLong(ppoi, "y", store, "y", "furniture_id")
    );
    store.putLong("trend_id", ppoi.getLongOrNull("trend_id"));
    records.add(store);
    TableRequest tmpRequest = new TableRequest(
      "photo_points_of_information",
      records
    );

    return tmpRequest;
  }
}
