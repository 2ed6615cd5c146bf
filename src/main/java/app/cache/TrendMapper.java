/*
 * Builds a one-row TableRequest for trends from a ValueMap. The store starts from
 * AdapterHelpers.createStore with the "trend" prefix, then id is added as _id and position as an
 * integer.
 */
package app.cache;

import com.talrerel.osmose.android.adapters.AdapterHelpers;

import functions.MapFunction;

import java.util.ArrayList;
import java.util.List;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;

public final class TrendMapper implements MapFunction {
  public static final TrendMapper INSTANCE = new TrendMapper();

  @Override
  public Object apply(Object obj) {
    ValueMap values = (ValueMap) obj;
    ValueCollector store = AdapterHelpers.createStore(values, "trend");
    List records = new ArrayList();
    store.putLong("_id", values.getLongOrNull("id"));
    // putInteger takes the value first and the key second, the reverse of putLong.
    store.putInteger(values.getInt("position"), "position");
    records.add(store);
    TableRequest result = new TableRequest("trends", records);

    return result;
  }
}
