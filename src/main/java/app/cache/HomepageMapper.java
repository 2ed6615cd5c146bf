/*
 * Turns one downloaded homepage record into two insert requests, emitted as a Flowable rather than
 * a single request. The first fills homepages with one row for the page, and the second fills
 * homepage_shortcuts with one row per entry of the record's shortcuts list. Each shortcut is
 * wrapped in its own ValueMap and gets its own TranslatedItem, so its title is resolved in the
 * preferred or fallback language independently.
 */
package app.cache;

import app.android.util.PhotoStyle;
import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.core.Flowable;
import checks.Checks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class HomepageMapper implements Function {

    public static final HomepageMapper INSTANCE = new HomepageMapper();

    @Override
    public Object apply(Object obj) {
        ValueMap valueMap = (ValueMap) obj;
        // Null is rejected here, after the cast and before any value is read.
        Checks.checkParameterIsNotNull(valueMap, "homepage");
        List shortcuts = new ArrayList();
        List homepages = new ArrayList();

        ValueCollector collector = new ValueCollector();

        collector.putLong("_id", valueMap.getLongOrNull("id"));
        // putInteger takes the value first and the column name second, unlike putLong and
        // putString.
        collector.putInteger(valueMap.getInt("position"), "position");
        collector.putString("name", valueMap.getStringOrNull("name"));
        homepages.add(collector);

        // Each list element must be a Map. An empty shortcuts list still yields a
        // homepage_shortcuts request, but with no rows.
        Iterator iterator = valueMap.getList("shortcuts").iterator();
        while (iterator.hasNext()) {
            ValueCollector shortcutCollector = new ValueCollector();
            ValueMap shortcut = new ValueMap((Map) iterator.next(), false);
            TranslatedItem translatedItem = AccentFolding.buildTranslationChoice(CacheTable.Companion, shortcut, null, false, 3, null);
            shortcutCollector.putLong("_id", shortcut.getLongOrNull("id"));
            // copyStringOrFallback works on the translated title, and its result is stored as
            // subtitle.
            shortcutCollector.putString("subtitle", AdapterHelpers.copyStringOrFallback(translatedItem, "title", shortcutCollector, "title", "subtitle"));
            // Shortcuts default to FIT_CENTER when photo_scale_policy is absent, not to the parent
            // policy used for categories.
            String serverValue = PhotoStyle.FIT_CENTER.serverValue();
            Checks.checkExpressionValueIsNotNull(serverValue, "serverValue(...)");
            shortcutCollector.putString("photo_scale_policy", PhotoStyle.safeFromValue(shortcut.getStringOr("photo_scale_policy", serverValue)).serverValue());
            shortcutCollector.putLong("category_id", AdapterHelpers.copyId(shortcut, "homepage_id", shortcutCollector, "homepage_id", "category_id"));

            shortcuts.add(shortcutCollector);
        }

        // The homepages request is emitted before the shortcuts request.
        return Flowable.fromArray(new TableRequest[]{new TableRequest("homepages", homepages), new TableRequest("homepage_shortcuts", shortcuts)});
    }
}
