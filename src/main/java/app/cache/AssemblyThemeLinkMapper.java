/*
 * Converts one theme-to-accessory link record into a single-row insert request for the
 * assembly_theme_links table. It fills theme_id and accessory_id through AdapterHelpers.lookupLong
 * calls on the raw map, and the shared INSTANCE holds no state.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import checks.Checks;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import functions.ValueMapper;
import java.util.ArrayList;

public final class AssemblyThemeLinkMapper implements ValueMapper {
    public static final AssemblyThemeLinkMapper INSTANCE = new AssemblyThemeLinkMapper();

    @Override
    public final Object apply(Object obj) {
        ValueMap t = (ValueMap) obj;
        // A null record is rejected before any row is built.
        Checks.checkParameterNotNull(t, "link");
        ArrayList requests = new ArrayList();
        ValueCollector values = new ValueCollector();
        values.putLong("theme_id", AdapterHelpers.lookupLong(t, "", values, "", "accessorization_theme_id"));
        values.putLong("accessory_id", AdapterHelpers.lookupLong(t, "accessorization_location_id", values, "location_id", "accessory_id"));
        requests.add(values);
        return new TableRequest("assembly_theme_links", requests);
    }
}
