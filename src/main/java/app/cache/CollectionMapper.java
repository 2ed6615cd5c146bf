/*
 * Maps one server collection record into a single-row insert request for the collections table.
 * The name and technical information come from the translated values, and every other column is
 * copied straight from the record.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import checks.Checks;
import functions.Mapper;

import java.util.ArrayList;

public final class CollectionMapper implements Mapper {
    public static final CollectionMapper INSTANCE = new CollectionMapper();

    @Override
    public Object apply(Object o) {
        ValueMap valueMap = (ValueMap) o;
        Checks.checkNotNullParameter(valueMap, "collection");
        ArrayList arrayList = new ArrayList();
        ValueCollector valueCollector = new ValueCollector();
        // The translation set is built from the record by AccentFolding.buildTranslationChoice;
        // its name and technical_informations entries replace the raw fields, and the latter may
        // be null.
        TranslatedItem translationSet = AccentFolding.buildTranslationChoice(TableCache.companion, valueMap, null, false, 3, null);
        // _id is read with the nullable getter, while catalog_id, active and web_sending use the
        // plain getters.
        valueCollector.putLong("_id", valueMap.getLongOrNull("id"));
        valueCollector.putLong("catalog_id", valueMap.getLong("catalog_id"));
        valueCollector.putString("name", translationSet.getString("name"));
        valueCollector.putString("reference", valueMap.getString("reference"));
        valueCollector.putString("observation", valueMap.getStringOrNull("observation"));
        valueCollector.putString("technical_information", translationSet.getNullableString("technical_informations"));
        valueCollector.putString("technical_description", valueMap.getStringOrNull("technical_description"));
        valueCollector.putString("style", valueMap.getStringOrNull("style"));
        valueCollector.putLong("provider_id", valueMap.getLongOrNull("provider_id"));
        valueCollector.putString("provider_name", valueMap.getStringOrNull("provider_name"));
        valueCollector.putString("designer_name", valueMap.getStringOrNull("designer_name"));
        valueCollector.putString("congres", valueMap.getStringOrNull("congres"));
        valueCollector.putBoolean("active", valueMap.getBoolean("active"));
        valueCollector.putBoolean("web_sending", valueMap.getBoolean("web_sending"));
        // The source key sales_coefficient is stored in the shorter sales_coef column as a
        // nullable double.
        valueCollector.putDouble("sales_coef", valueMap.getDoubleOrNull("sales_coefficient"));
        arrayList.add(valueCollector);
        return new TableRequest("collections", arrayList);
    }
}
