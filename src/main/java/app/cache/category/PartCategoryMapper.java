/*
 * Maps one category record into a row for the table of the CategoryTable it was built with, so
 * accessory and shade categories share the same column logic. The localised name and the position
 * come from a translation choice built over the record. The ids, reference and photo style are
 * read from the record itself.
 */
package app.cache.category;

import app.cache.CacheTable;
import app.cache.TranslatedItem;
import app.cache.AccentFolding;

import com.talrerel.osmose.android.adapters.AdapterHelpers;

import functions.MapFunction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;

import app.android.util.PhotoStyle;

public final class PartCategoryMapper implements MapFunction {

    public final CategoryTable categoryTable;

    public PartCategoryMapper(final CategoryTable categoryTable) {
        this.categoryTable = categoryTable;
    }

    @Override
    public Object apply(final Object item) {
        final ValueMap partCategoryItem = (ValueMap) item;
        final ValueCollector accCatTable = AdapterHelpers.createStore(
            partCategoryItem, "partCategory"
        );

        // The translated item is the source of the name and position columns below. The remaining
        // arguments are the same on every call.
        final TranslatedItem translatedItem = AccentFolding.buildTranslationChoice(
            CacheTable.itemFactory, partCategoryItem, null, false, 3, null
        );

        final List<ValueCollector> allValues = new ArrayList<>();

        final Map longValues = accCatTable.longValues;
        // id and catalog_id are read as plain longs. parent_id may be absent and is then stored as
        // null, which the nullable parent_id column accepts.
        longValues.put("_id", partCategoryItem.getLong("id"));
        longValues.put("catalog_id", partCategoryItem.getLong("catalog_id"));
        longValues.put("parent_id", partCategoryItem.getLongOrNull("parent_id"));

        accCatTable.putString("name", translatedItem.getNullableString("name"));
        // A missing reference is stored as an empty string, not null.
        accCatTable.putString("reference", partCategoryItem.getStringOr("reference", ""));
        final String defaultPhotoStyle = PhotoStyle.PARENT_POLICY.serverValue();
        // A missing photo_scale_policy falls back to the parent policy. The text is parsed with
        // safeFromValue and written back through serverValue, so the column holds the parsed
        // style's server form rather than the raw input.
        accCatTable.putString("photo_style", PhotoStyle.safeFromValue(partCategoryItem.getStringOr("photo_scale_policy", defaultPhotoStyle)).serverValue());
        accCatTable.intValues.put("position", translatedItem.getPosition());

        allValues.add(accCatTable);

        return new TableRequest(categoryTable.getTableName(), allValues);
    }
}
