/*
 * Turns one raw furniture variant into a one-row `TableRequest` for `furniture_variants`. The id
 * and reference come from the raw record, while the name and position come from a translation
 * choice built by `AccentFolding`.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import io.reactivex.rxjava3.functions.Function;
import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;

/**
 * Map {@link ValueMap} to {@link ValueCollector} for the <code>furniture_variants</code> table.
 */
public final class FurnitureVariantMapper implements Function {
  /**
   * Stateless shared instance.
   */
  public static final FurnitureVariantMapper instance = new FurnitureVariantMapper();
  
  @NotNull
  @Override
  public Object apply(@NotNull Object input) {
    ValueMap variant = (ValueMap) input;
    List<ValueCollector> requests = new ArrayList<>();
    ValueCollector request = new ValueCollector();
    TranslatedItem set =
        AccentFolding.buildTranslationChoice(TableCache.Companion, variant, null, false, 3, null);
    
    request.longValues.put("_id", variant.getLong("id"));
    // Name is the translated value, not the raw one.
    request.putString("name", set.getString("name"));
    // A missing reference is stored as an empty string, never null.
    request.putString("reference", variant.getStringOr("reference", ""));
    // Position also comes from the translation set.
    request.intValues.put("position", set.getPositionInt());
    
    requests.add(request);
    
    return new TableRequest("furniture_variants", requests);
  }
}
