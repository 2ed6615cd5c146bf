/*
 * Turns one dynamic field value record into an insert request for dynamic_field_link. It validates
 * fieldable_type first, then stores that type's server form along with the fieldable id, the
 * product sheet field id and the text and numeric values read from a translated view.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import checks.Checks;
import collections.EmptyLists;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import com.talrerel.osmose.core.model.enums.fields.FieldableType;
import functions.ValueMapper;
import java.util.ArrayList;

public final class DynamicFieldLinkMapper implements ValueMapper {
    public final DynamicFieldLinkCache cache;

    public DynamicFieldLinkMapper(DynamicFieldLinkCache cache) {
        this.cache = cache;
    }

    @Override
    public final Object apply(Object obj) {
        ValueMap t = (ValueMap) obj;
        FieldableType safeFromValue;
        Checks.checkParameterNotNull(t, "dynamicFieldLink");
        try {
            safeFromValue = FieldableType.safeFromValue(t.getStringOrEmpty("fieldable_type"));
            Checks.checkValueNotNull(safeFromValue, "safeFromValue(...)");
        } catch (IllegalArgumentException unused) {
            cache.getClass();
            return new TableRequest("dynamic_field_link", EmptyLists.INSTANCE);
        }
        ValueCollector values = new ValueCollector();
        ArrayList requests = new ArrayList();
        // This view is built with true and 1, where the theme, furniture and zone mappers pass
        // false and 3.
        TranslatedItem item = AccentFolding.buildTranslationChoice(CacheTable.itemFactory, t, null, true, 1, null);
        values.putLong("fieldable_id", AdapterHelpers.lookupLong(t, "", values, "", "fieldable_id"));
        // The stored type string comes from the enum's serverValue(), not from the input text.
        values.putString("fieldable_type", safeFromValue.serverValue());
        values.putLong("product_sheet_field_id", t.getLongOrNull("product_sheet_field_id"));
        values.putString("text_value", item.getNullableString("text_value"));
        values.putDouble("numeric_value", item.getDouble("numeric_value"));
        requests.add(values);
        return new TableRequest("dynamic_field_link", requests);
    }
}
