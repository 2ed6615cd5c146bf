/*
 * Converts one theme item from the server into a one-row TableRequest for the themes table. Name,
 * price, position and config choice come from a TranslatedItem built by
 * AccentFolding.buildTranslationChoice, while reference, is_default and dressing_id are read from
 * the raw map. The config choice is split on '|', each part transformed and joined back into the
 * cc column.
 */
package app.cache;

import app.db.ValueCollector;
import app.db.ValueMap;
import app.db.TableRequest;
import app.http.TrimStringLambda;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import com.talrerel.osmose.android.adapters.AdapterHelpers;

import java.util.ArrayList;
import java.util.List;
import io.reactivex.rxjava3.functions.Function;

public final class ThemesMapper implements Function {

    @Override
    public Object apply(Object input) {
        ValueMap input2 = (ValueMap) input;

        ValueCollector valueCollector = AdapterHelpers.createStore(input2, "theme");
        final List values = new ArrayList();
        // Translated fields (name, price, position, config_choice) are read from this object; the
        // rest come from input2.
        TranslatedItem translations = AccentFolding.buildTranslationChoice(TableCache.itemFactory, input2, null, false, 3, null);
        Long id = input2.getLongOrNull("id");

        valueCollector.longs.put("_id", id);
        valueCollector.putString("name", translations.getString("name"));
        valueCollector.putString("reference", input2.getStringOrNull("reference"));

        Double price = translations.getDouble("price");
        valueCollector.doubles.put("price", price);

        // A missing is_default is stored as false, which matters because buildThemeQuery can
        // filter on is_default being true.
        Boolean isDefault = input2.getBooleanOrDefault("is_default", false);
        valueCollector.booleans.put("is_default", isDefault);
        valueCollector.longs.put("dressing_id", input2.getLongOrNull("dressing_id"));
        Integer position = translations.getPositionInt();
        valueCollector.integers.put("position", position);

        // Split on '|' with no limit, each part is passed through TrimStringLambda, and the parts
        // are rejoined with '|', empty prefix and postfix and limit -1, so nothing is truncated.
        String configChoice = translations.getString("config_choice");
        String configChoices = null;
        if (configChoice != null) {
            List parts = StringsKt.split(configChoice, new char[]{'|'}, false, 0);
            if (parts != null) {
                configChoices = CollectionsKt.joinToString((Iterable) parts, "|", "", "", -1, "...", TrimStringLambda.INSTANCE);
            }
        }
        // cc stays null when config_choice is absent.
        valueCollector.putString("cc", configChoices);
        values.add(valueCollector);

        return new TableRequest("themes", values);
    }

    /** Shared instance. */
    public static final ThemesMapper INSTANCE = new ThemesMapper();
}
