/*
 * Maps one link ValueMap into a TableRequest for the assembly_link table, holding a single
 * ValueCollector row. Each of the two columns takes the long that AdapterHelpers.copyLong returns
 * after it is given the source map, the same store and three key names.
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

public final class AssemblyLinkMapper implements MapFunction {
  public static final AssemblyLinkMapper INSTANCE = new AssemblyLinkMapper();

  @Override
  public Object apply(Object obj) {
    ValueMap link = (ValueMap) obj;
    Checks.checkNotNullParameter(link, "link");
    List records = new ArrayList();

    ValueCollector store = new ValueCollector();
    store.putLong(
      "assembly_id",
      AdapterHelpers.copyLong(
        link,
        "id",
        store,
        "_id",
        "accessorization_assembly_id"
      )
    );

    store.putLong(
      "accessory_id",
      AdapterHelpers.copyLong(
        link,
        "accessorization_location_id",
        store,
        "location_id",
        "accessory_id"
      )
    );
    // The request always carries exactly this one row, so each input link becomes one
    // TableRequest.
    records.add(store);
    TableRequest tmpRequest = new TableRequest("assembly_link", records);

    return tmpRequest;
  }
}
