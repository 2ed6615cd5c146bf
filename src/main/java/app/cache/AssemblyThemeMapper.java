/*
 * Maps one assembly theme record into a one-row TableRequest for assembly_themes. Name, price and
 * position come from a translated view of the record, while assembly_id and is_default come
 * straight from the raw map.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import checks.Checks;
import functions.ValueMapper;
import java.util.ArrayList;
import java.util.Map;

public final class AssemblyThemeMapper implements ValueMapper {
    public static final AssemblyThemeMapper INSTANCE = new AssemblyThemeMapper();

    @Override
    public final Object apply(Object obj) {
        ValueMap t = (ValueMap) obj;
        Checks.checkParameterNotNull(t, "theme");
        ArrayList requests = new ArrayList();
        ValueCollector values = new ValueCollector();
        // The translated view is built once per record and serves only the name, price and
        // position columns.
        TranslatedItem itemTranslated = AccentFolding.buildTranslationChoice(CacheTable.itemFactory, t, null, false, 3, null);
        Map longs = values.longValues;
        longs.put("", t.getLongOrNull(""));
        // The server key accessorization_assembly_id is stored under assembly_id, the column that
        // queryAssemblyThemes filters on.
        longs.put("assembly_id", t.getLongOrNull("accessorization_assembly_id"));
        values.putString("name", itemTranslated.getNullableString("name"));
        values.doubleValues.put("price", itemTranslated.getDouble("price"));
        // A record without is_default is stored as not default, so a defaultOnly query leaves it
        // out.
        values.booleanValues.put("is_default", t.getBooleanOrDefault("is_default", false));
        values.intValues.put("position", itemTranslated.getPositionInt());
        requests.add(values);
        return new TableRequest("assembly_themes", requests);
    }
}
