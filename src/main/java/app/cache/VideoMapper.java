/*
 * apply fills one store from video JSON with the id, the reference, the catalog id and a
 * translated name, plus a position. The name and position come from a TranslatedItem that
 * AccentFolding.buildTranslationChoice builds from the JSON, not from plain JSON keys. The shared
 * INSTANCE has no fields.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueMap;
import io.reactivex.rxjava3.functions.Function;
import com.talrerel.osmose.android.adapters.AdapterHelpers;

import java.util.ArrayList;

/**
 * Mapper used to extract a row of the `videos` table from a piece of
 * JSON representing a video.
 */
public final class VideoMapper implements Function {
    public static final VideoMapper INSTANCE = new VideoMapper();

    @Override
    public final Object apply(final Object jsonPart) {
        var json = ((ValueMap) jsonPart);
        var store = AdapterHelpers.createStore(json, "theme");
        ArrayList store2 = new ArrayList<>();
        TranslatedItem translations = AccentFolding.buildTranslationChoice(CacheTable.Companion, json, null, false, 3, null);
        Long id = json.getLongOrNull("id");
        store.longs.put("_id", id);
        // copyLongAndGetString receives the translation, the store and the column names c_id and
        // name, and the string it returns becomes the name column.
        store.putString("name", AdapterHelpers.copyLongAndGetString(translations, "catalog_id", store, "c_id", "name"));
        store.putString("ref", json.getStringOrNull("reference"));
        // The position is read from the translation rather than from the JSON and is stored in the
        // ints map under the short key pos.
        Integer position = translations.getPosition();
        store.ints.put("pos", position);
        store2.add(store);
        return new TableRequest("videos", store2);
    }
}
